/*
 * Static helpers that build a Toast on the RuntimeContext context, hand it to
 * AppHolder.prepareToast and show it. The methods differ only in the text source (string resource
 * or String) and the duration.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.template.util.RuntimeContext;

import lib.support.AppHolder;

public class ToastUtils {

    /**
     * 显示吐司
     *
     * @param resId 资源id
     */
    @SuppressLint("ShowToast")
    public static void showLongRes(@StringRes int resId) {
        // Long-duration resource toast; showLongId does the same steps.
        Toast t = Toast.makeText(RuntimeContext.getContext(), resId, Toast.LENGTH_LONG);
        // prepareToast runs before show, so any change it makes applies to the toast that is
        // displayed.
        AppHolder.prepareToast(t);
        t.show();
    }

    public static void showLongText(String text) {
        // showLongString and showLongMessage run the same steps as this method.
        Toast t = Toast.makeText(RuntimeContext.getContext(), text, Toast.LENGTH_LONG);
        AppHolder.prepareToast(t);
        t.show();
    }

    public static void showText(String text) {
        // Short-duration counterpart of showLongText.
        Toast t = Toast.makeText(RuntimeContext.getContext(), text, Toast.LENGTH_SHORT);
        AppHolder.prepareToast(t);
        t.show();
    }

    /**
     * Same as showShortRes.
     */
    public static void show(@StringRes int resId) {
        showShortRes(resId);
    }

    @SuppressLint("ShowToast")
    public static void showShortRes(@StringRes int resId) {
        Toast t = Toast.makeText(RuntimeContext.getContext(), resId, Toast.LENGTH_SHORT);
        AppHolder.prepareToast(t);
        t.show();
    }

    public static void showLongString(String msg) {
        Toast t = Toast.makeText(RuntimeContext.getContext(), msg, Toast.LENGTH_LONG);
        AppHolder.prepareToast(t);
        t.show();
    }

    @SuppressLint("ShowToast")
    public static void showLongId(@StringRes int id) {
        Toast t = Toast.makeText(RuntimeContext.getContext(), id, Toast.LENGTH_LONG);
        AppHolder.prepareToast(t);
        t.show();
    }

    @SuppressLint("ShowToast")
    public static void showLongMessage(String msg) {
        Toast t = Toast.makeText(RuntimeContext.getContext(), msg, Toast.LENGTH_LONG);
        AppHolder.prepareToast(t);
        t.show();
    }

}
