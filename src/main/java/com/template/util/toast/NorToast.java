/*
 * Static helpers that each build a new platform Toast from the RuntimeContext context and show it
 * through SafetyToastUtil.wrap. The text, success and error variants behave identically, all using
 * LENGTH_LONG; only shortText uses LENGTH_SHORT. No toast is reused or deduplicated, so rapid
 * calls queue separate toasts.
 */
package com.template.util.toast;

import android.content.res.Resources;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.template.util.RuntimeContext;

/**
 * toast 工具类
 */
public class NorToast {

    /**
     * 文字提示
     */
    public static void text(@StringRes int resid) {
        // makeText resolves the string resource itself, so an unknown id fails here rather than at
        // show time.
        Toast toast = Toast.makeText(RuntimeContext.getContext(), resid, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     * 成功提示
     */
    public static void success(@StringRes int resid) {
        Toast toast = Toast.makeText(RuntimeContext.getContext(), resid, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     * 错误弹窗
     */
    public static void error(@StringRes int resid) {
        Toast toast = Toast.makeText(RuntimeContext.getContext(), resid, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     * 短暂提示
     */
    public static void shortText(@StringRes int resid) {
        // LENGTH_SHORT is the only difference from text(int).
        Toast toast = Toast.makeText(RuntimeContext.getContext(), resid, Toast.LENGTH_SHORT);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     * 文字提示
     */
    public static void text(String message) {
        // Same flow as the resource-id overloads, but with a literal message.
        Toast toast = Toast.makeText(RuntimeContext.getContext(), message, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }


    /**
     * 成功提示
     */
    public static void success(String message) {
        Toast toast = Toast.makeText(RuntimeContext.getContext(), message, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     * 错误弹窗
     */
    public static void error(String message) {
        Toast toast = Toast.makeText(RuntimeContext.getContext(), message, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     * 短暂提示
     */
    public static void shortText(String message) {
        Toast toast = Toast.makeText(RuntimeContext.getContext(), message, Toast.LENGTH_SHORT);
        SafetyToastUtil.wrap(toast).show();
    }

    /**
     *
     * 文字多语言替换提示
     */
    public static void text(@StringRes int resid, Object... formatArgs) {
        Resources resources = RuntimeContext.getContext().getResources();
        // Formats the resource with the arguments; for example, a resource "%1$d items" with
        // argument 3 yields "3 items" before the toast is built.
        String message = resources.getString(resid, formatArgs);
        Toast toast = Toast.makeText(RuntimeContext.getContext(), message, Toast.LENGTH_LONG);
        SafetyToastUtil.wrap(toast).show();
    }
}
