/*
 * Shows LENGTH_SHORT toasts through the application context from AppContextHolder; showShort(int)
 * only forwards to show(int).
 */
package lib.base.common.toast;

import android.widget.Toast;

import lib.base.common.AppContextHolder;

/**
 * Short toasts from a string or a string resource.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String text) {
        // Toast.makeText requires a thread with a Looper, normally the main thread.
        Toast.makeText(AppContextHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AppContextHolder.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        show(resId);
    }
}
