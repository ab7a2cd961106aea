package shared.media.video.info;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.template.util.log.MLog;

/**
 * Reads a video file's size, length and stream codecs with the platform's retriever and extractor.
 */
public final class VideoInfoReader {

    private static final String TAG = "VideoInfoReader";

    private VideoInfoReader() {
    }

    /**
     * Returns null when the file can't be read. The width and height are turned as the rotation
     * says, so a portrait video reads as portrait. {@code verbose} logs what was read.
     */
    public static VideoMediaInfo read(String path, boolean verbose) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaExtractor extractor = new MediaExtractor();
        try {
            retriever.setDataSource(path);
            VideoMediaInfo info = new VideoMediaInfo();
            info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)) / 90 % 2 != 0) {
                int width = info.width;
                info.width = info.height;
                info.height = width;
            }
            info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
            info.durationSec = info.duration;
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && info.videoCodec == null) {
                    info.videoCodec = codecName(mime);
                } else if (mime.startsWith("audio/") && info.audioCodec == null) {
                    info.audioCodec = codecName(mime);
                }
            }
            if (verbose) {
                MLog.info(TAG, "%s: %dx%d %.3fs %s/%s", path, info.width, info.height, info.duration, info.videoCodec, info.audioCodec);
            }
            return info;
        } catch (Exception e) {
            MLog.error(TAG, e);
            return null;
        } finally {
            extractor.release();
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The codec's short name for a stream MIME type: "video/avc" is "h264", "audio/mp4a-latm" is
     * "aac", "audio/mpeg" is "mp3"; other types keep the part after the slash.
     */
    static String codecName(String mime) {
        switch (mime) {
            case MediaFormat.MIMETYPE_VIDEO_AVC:
                return "h264";
            case MediaFormat.MIMETYPE_VIDEO_MPEG4:
                return "mpeg4";
            case MediaFormat.MIMETYPE_VIDEO_MPEG2:
                return "mpeg2video";
            case MediaFormat.MIMETYPE_AUDIO_AAC:
                return "aac";
            case MediaFormat.MIMETYPE_AUDIO_MPEG:
                return "mp3";
            default:
                return mime.substring(mime.indexOf('/') + 1);
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
