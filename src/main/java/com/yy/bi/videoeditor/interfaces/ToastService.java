package com.yy.bi.videoeditor.interfaces;

/**
 * Shows the editor's short messages.
 */
public interface ToastService {
    void showToast(int resId);

    void text(String msg);
}
