/*
 * Shows toast messages through a single lazily built Toast with a custom layout, shared in static
 * fields. The long-duration methods call initToast before showText or showRes. showText and
 * showRes use messageView and toast directly, so initToast must have run before them.
 */
package app.toast2;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.template.util.RuntimeContext;
import com.yy.commonui.R;

public class ToastHelper {

    public static TextView messageView;

    public static Toast toast;

    public static void initToast() {
        // The toast is built once, and later calls reuse the same Toast and text view, so each
        // message replaces the previous text.
        if (toast != null) {
            return;
        }

        // the Handler instance is not kept
        new Handler(Looper.getMainLooper());

        toast = new Toast(RuntimeContext.getContext());

        // The layout is inflated with a null parent and its root becomes the toast's view, with
        // messageView pointing at the text view inside it.
        View root = LayoutInflater.from(RuntimeContext.getContext()).inflate(R.layout.app_toast_layout, null);
        messageView = root.findViewById(R.id.toast_text_tv);
        toast.setView(root);
    }

    public static void showLongText(String message) {
        initToast();
        showText(message, Toast.LENGTH_LONG);
    }

    public static void showLongRes(int res) {
        initToast();
        showRes(res, Toast.LENGTH_LONG);
    }

    public static void showText(String message, int length) {
        messageView.setText(message);
        toast.setDuration(length);
        toast.show();
    }

    public static void showRes(@StringRes int res, int length) {
        messageView.setText(res);
        toast.setDuration(length);
        toast.show();
    }


    public static void showTextAndInit(String message) {
        initToast();
        showText(message, Toast.LENGTH_LONG);
    }

    public static void showResAndInit(@StringRes int res) {
        initToast();
        showRes(res, Toast.LENGTH_LONG);
    }

}
