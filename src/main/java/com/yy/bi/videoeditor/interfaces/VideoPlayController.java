package com.yy.bi.videoeditor.interfaces;

/**
 * A page that plays a video its host can pause and resume.
 */
public interface VideoPlayController {

    void pauseVideo();

    void resumeVideo();
}
