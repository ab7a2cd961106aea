/*
 * Single-method callback, onDismiss, with no arguments or result.
 */
package app.module.music.store.listener;

public interface OnClipDismissListener {
    void onDismiss();
}
