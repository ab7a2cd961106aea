package com.yy.bi.videoeditor.interfaces;

/**
 * The preview controls of an edit page: play and pause the template's preview.
 */
public interface EditControl {
    void startPlay();

    void pausePlayback();
}
