package com.yy.bi.videoeditor.interfaces;

/**
 * An edit page whose template preview its host pauses and resumes, as while an ad or a save covers it.
 */
public interface VideoEditController {

    void pausePreview();

    void resumePreview();
}
