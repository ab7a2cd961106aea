package com.yy.bi.videoeditor.ui;

/**
 * Hears the edit page's state: whether all inputs are given, and that the user gave the edit up.
 */
public interface EditStateCallback {
    void onInputValidityChanged(boolean valid);

    void onAbort();
}
