// Stand-in for the video engine's probe (media.sdk.export.VideoInfoParser): the engine is not
// rebuilt, so it reads the container's metadata through Android's MediaMetadataRetriever, and
// answers null where that can't read the file.
package media.sdk.export;

import android.media.MediaMetadataRetriever;

public final class VideoInfoParser {
    private VideoInfoParser() {
    }

    public static VideoInfo parse(String path, boolean fullProbe) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            VideoInfo info = new VideoInfo();
            info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
            info.bitrate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            return info.width > 0 && info.height > 0 ? info : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
