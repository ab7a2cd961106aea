package com.yy.bi.videoeditor.interfaces;

/**
 * A screen that holds the editor's video preview: it pauses and resumes the preview, and hears
 * when the app's activities pause or resume around it.
 */
public interface IVeBaseVideoHolder {

    void pauseVideo();

    void resumeVideo();

    void onActivityLifecycleChanged();
}
