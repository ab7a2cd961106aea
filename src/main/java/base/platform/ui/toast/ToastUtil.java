/*
 * Shows toasts on the context from RuntimeContext.getContext(); show and showResource both end in
 * showWithDuration, showResource after resolving its text.
 */
package base.platform.ui.toast;

import android.widget.Toast;

import com.template.util.RuntimeContext;

/**
 * Toasts from a string or a string resource.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(String text) {
        showWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * resId must name a string resource, or getString throws.
     */
    public static void showResource(int resId) {
        show(RuntimeContext.getContext().getString(resId));
    }

    public static void showWithDuration(String text, int duration) {
        Toast.makeText(RuntimeContext.getContext(), text, duration).show();
    }
}
