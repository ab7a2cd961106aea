/*
 * Shows a string resource as a toast through the app-wide runtime context, so callers pass no
 * context; showShort uses the short duration.
 */
package core.ui.widget.toast;

import android.widget.Toast;

import com.template.util.RuntimeContext;

/**
 * Toasts from a string resource.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        Toast.makeText(RuntimeContext.getContext(), resId, duration).show();
    }
}
