// Stand-in for the skymedia video engine's timeline player (com.yy.skymedia.SkyMediaPlayer), which
// renders a timeline natively and is not rebuilt: it plays nothing, so play() reports through the
// listener that the player stays paused; it keeps the seek position.
package com.yy.skymedia;

import android.view.Surface;

public class SkyMediaPlayer {
    public enum PlayState {
        Pause,
        Playback
    }

    public interface OnPlayerListener {
        void onProgress(double current, double total);

        void onCompletion(SkyMediaPlayer player);

        void onPlayStateChanged(SkyMediaPlayer player, PlayState state);
    }

    private OnPlayerListener mListener;
    private double mCurrentTime = 0;

    public void attachTimeline(SkyTimeline timeline, OnPlayerListener listener) {
        mListener = listener;
    }

    public void detachTimeline() {
        mListener = null;
    }

    public void destroy() {
        detachTimeline();
    }

    public double getCurrentTime() {
        return mCurrentTime;
    }

    public boolean isPlaying() {
        return false;
    }

    public void play() {
        if (mListener != null) {
            mListener.onPlayStateChanged(this, PlayState.Pause);
        }
    }

    public void pause() {
    }

    public void reset() {
        mCurrentTime = 0;
    }

    public void seek(double timeValue, boolean realTime) {
        mCurrentTime = timeValue;
    }

    private int mNumberOfLoops = 0;

    public int getNumberOfLoops() {
        return mNumberOfLoops;
    }

    public void setNumberOfLoops(int numberOfLoops) {
        mNumberOfLoops = numberOfLoops;
    }

    public void setPlayRange(SkyTimeRange playRange) {
    }

    public void surfaceChanged(Surface surface, int width, int height) {
    }

    public void surfaceDestroyed() {
    }
}
