package com.yy.bi.videoeditor.interfaces;

/**
 * A screen that holds a playing video, paused while an ad covers it and resumed after.
 */
public interface IVeBaseVideoHolder {

    void pauseVideo();

    void resumeVideo();
}
