package platform.core.util.toast;

import android.widget.Toast;

import com.template.util.RuntimeContext;

import tv.athena.util.RuntimeInfo;

/**
 * Short toasts of a string resource.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void show(int resId) {
        Toast.makeText(RuntimeContext.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** The same short toast, under the name that the pro editor's result screen calls. */
    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String text) {
        Toast.makeText(RuntimeContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** A short toast of the text, shown only in a debuggable app (the debug settings' notes). */
    public static void showDebugToast(String text) {
        if (RuntimeInfo.debuggable) {
            Toast.makeText(RuntimeContext.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
