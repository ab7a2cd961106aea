// Stand-in for the ycloud video engine (its media probe): the engine is not rebuilt, so a video's
// size and length are read through the platform's MediaMetadataRetriever.
package com.ycloud.api.process;

import android.media.MediaMetadataRetriever;

public class MediaProbe {

    /** The video stream of path, or null when it can't be read. */
    public static VideoStreamDesc getVideoStreamDesc(String path, boolean accurate) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (width == null || height == null || duration == null) {
                return null;
            }
            VideoStreamDesc desc = new VideoStreamDesc();
            desc.width = Integer.parseInt(width);
            desc.height = Integer.parseInt(height);
            desc.duration = Long.parseLong(duration) / 1000.0;
            return desc;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
