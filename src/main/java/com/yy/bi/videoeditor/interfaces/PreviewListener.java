package com.yy.bi.videoeditor.interfaces;

/**
 * Hears the preview's playback: the video is prepared, starts, advances, completes or stops.
 */
public interface PreviewListener {
    void onPrepared();

    void onPlayStart();

    /** The position and the duration, in ms. */
    void onProgress(long position, long duration);

    void onPlayComplete();

    void onPlayStop();
}
