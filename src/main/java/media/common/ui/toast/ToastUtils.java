package media.common.ui.toast;

import androidx.annotation.StringRes;

/**
 * Short toasts of the app's strings.
 */
public class ToastUtils {

    public static void show(@StringRes int resId) {
        app.toast.ToastUtils.show(resId);
    }
}
