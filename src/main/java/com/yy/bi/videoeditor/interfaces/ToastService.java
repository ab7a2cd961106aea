package com.yy.bi.videoeditor.interfaces;

/**
 * Shows the editor's short messages.
 */
public interface ToastService {
    void showToast(int resId);

    void text(String msg);

    /** text, under the names that the component files give it. */
    default void show(String msg) {
        text(msg);
    }

    default void showToast(String msg) {
        text(msg);
    }
}
