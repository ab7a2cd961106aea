package com.yy.bi.videoeditor.callback;

/**
 * What the preview asks of the edit page: to pause, to show the cover, and that an effect that
 * loads for a while is ready.
 */
public interface EditCallback {
    void pausePreview();

    void showPreviewCover();

    void onLoadingComplete();
}
