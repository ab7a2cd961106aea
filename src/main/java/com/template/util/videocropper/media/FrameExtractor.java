package com.template.util.videocropper.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Extracts thumbnail frames of one video, bound once through setDataSource.
 */
public class FrameExtractor {

    private final MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

    private boolean mReady;

    public void setDataSource(String path) {
        try {
            mRetriever.setDataSource(path);
            mReady = true;
        } catch (RuntimeException e) {
            mReady = false;
        }
    }

    /**
     * The frame nearest to timeMs, scaled to width x height; null when the video can't be read.
     */
    public Bitmap getFrameAt(long timeMs, int width, int height) {
        if (!mReady) {
            return null;
        }
        Bitmap frame = mRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null || width <= 0 || height <= 0) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, width, height, true);
    }
}
