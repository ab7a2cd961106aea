/*
 * Listener interfaces for a player view's progress, its switches between Pause and Playback, and
 * playback completion.
 */
package com.yy.skymedia;

/**
 * 播放器回调。
 */
public interface SkyPlayerListener {
    /**
     * 播放状态
     */
    enum PlayState {
        /**
         * 暂停
         */
        Pause,
        /**
         * 正在播放
         */
        Playback
    }

    interface OnProgressListener {
        void onProgress(double current, double total);
    }

    interface OnPlayStateListener {
        /**
         * Receives the view whose state changed, so one listener can serve several views.
         */
        void onPlayStateChanged(SkyEditPlayerTextureView playerView, PlayState state);
    }

    /**
     * 播放器播放完成的回调
     */
    interface OnCompletionListener {
        void onCompletion(SkyEditPlayerTextureView player);
    }
}
