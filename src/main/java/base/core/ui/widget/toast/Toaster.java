/*
 * Shows short toasts from text or from a string resource; the resource variant resolves the text
 * first and then goes through showToast.
 */
package base.core.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows short toasts.
 */
public class Toaster {

    /**
     * The toast is made on the application context, not on the context passed in.
     */
    public void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId));
    }
}
