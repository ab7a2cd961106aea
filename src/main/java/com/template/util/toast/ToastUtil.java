/*
 * Keeps two shared Toast instances, a text-only sToast and an icon-and-text sToastIcon. Each is
 * created lazily from the application context, wrapped by SafetyToastUtil and given an inflated
 * layout. Every show call rewrites text, gravity and duration on the shared instance and shows it,
 * so a new message reuses the same toast instead of stacking another. sApplication falls back to
 * the BasicConfig app context when unset. Only showToast(int, int) throttles repeat shows; the
 * IconTitleToast helpers build a new toast per call from the caller's context.
 */
package com.template.util.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.template.util.BasicConfig;
import com.template.util.R;

/**
 * toast 工具类，防止多次toast显示
 */
public class ToastUtil {
    /**
     * Once set, this context is used to create every later shared toast; it is filled from
     * BasicConfig on first use if no caller set it.
     */
    public static Context sApplication;
    /**
     * Shared by all showToast overloads; whichever overload runs last decides its text, gravity
     * and duration.
     */
    public static Toast sToast;
    public static Toast sToastIcon;
    /**
     * Read and written only by showToast(int, int). Its initial 0 lets the first call always show.
     */
    public static long sLastShowTime;

    /**
     * 设置Application对象
     */
    public static void setApplication(Context context) {
        sApplication = context;
    }


    public static void showToast(String msg) {
        // Created only when absent. Unlike showToast(int, int), this overload keeps reusing the
        // toast even when its view has no parent.
        if (sToast == null) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());

            }
            sToast = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_no_image, null);
            sToast.setView(layout);

        }
        // 设置文本
        TextView tv = (TextView) sToast.getView().findViewById(R.id.tv_content);
        // Text goes to the tv_content view of the toast_no_image layout, so that layout must keep
        // this id.
        tv.setText(msg);
        // 设置位置
        sToast.setGravity(Gravity.CENTER, 0, 0);
        // 设置显示时长
        sToast.setDuration(Toast.LENGTH_SHORT);
        // 显示
        sToast.show();
    }


    public static void showToast(String msg, int duration) {
        if (sToast == null) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());

            }
            sToast = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_no_image, null);
            sToast.setView(layout);

        }
        // 设置文本
        TextView tv = (TextView) sToast.getView().findViewById(R.id.tv_content);
        tv.setText(msg);
        // 设置位置
        sToast.setGravity(Gravity.CENTER, 0, 0);
        // 设置显示时长
        sToast.setDuration(duration);
        // 显示
        sToast.show();
    }


    public static void showToast(int msg) {
        // Defaults to LENGTH_LONG, so this overload also goes through the show throttle.
        showToast(msg, Toast.LENGTH_LONG);
    }


    public static void showToast(int msg, int duration) {
        // The toast is rebuilt when it is missing or when its view has no parent, and it is reused
        // while the view is still attached.
        if (sToast == null ||
            (sToast.getView() != null && sToast.getView().getParent() == null)) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());

            }
            sToast = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_no_image, null);
            sToast.setView(layout);

        }
        // 设置文本
        TextView tv = (TextView) sToast.getView().findViewById(R.id.tv_content);
        // The int is passed to setText as a string resource id, not displayed as a number.
        tv.setText(msg);
        // 设置位置
        sToast.setGravity(Gravity.CENTER, 0, 0);
        // 设置显示时长
        sToast.setDuration(duration);
        long now = System.currentTimeMillis();
        // Show calls are throttled: 3500 ms after the last show for LENGTH_LONG, 2500 ms
        // otherwise. For example, after a long toast shown at t=0, a call at t=2000 only updates
        // text and duration, while a call at t=3600 shows again and records 3600. The window
        // depends on the current call's duration, not the previous one's.
        if (now - sLastShowTime > (duration == Toast.LENGTH_LONG ? 3500 : 2500)) {

            // 显示
            sToast.show();
            // The timestamp is recorded only when show actually ran, so suppressed calls do not
            // extend the window.
            sLastShowTime = now;
        }
    }


    /**
     * Custom position with a fixed LENGTH_LONG and no throttle.
     */
    public static void showToast(int msg, int gravity, int x, int y) {
        if (sToast == null) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());

            }
            sToast = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_no_image, null);
            sToast.setView(layout);

        }
        // 设置文本
        TextView tv = (TextView) sToast.getView().findViewById(R.id.tv_content);
        tv.setText(msg);
        // 设置位置
        sToast.setGravity(gravity, x, y);
        // 设置显示时长
        sToast.setDuration(Toast.LENGTH_LONG);
        // 显示
        sToast.show();
    }


    /**
     * Same as the resource-id positioned overload, but with a literal message.
     */
    public static void showToast(String msg, int gravity, int x, int y) {
        if (sToast == null) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());

            }
            sToast = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_no_image, null);
            sToast.setView(layout);

        }
        // 设置文本
        TextView tv = (TextView) sToast.getView().findViewById(R.id.tv_content);
        tv.setText(msg);
        // 设置位置
        sToast.setGravity(gravity, x, y);
        // 设置显示时长
        sToast.setDuration(Toast.LENGTH_LONG);
        // 显示
        sToast.show();
    }


    public static void showToastWithIcon(String msg, int iconId, int duration) {
        // Uses the separate toast_image layout and its own shared instance, so icon toasts and
        // text toasts do not overwrite each other's views.
        if (sToastIcon == null ||
            (sToastIcon.getView() != null && sToastIcon.getView().getParent() == null)) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());
            }
            sToastIcon = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_image, null);
            sToastIcon.setView(layout);
        }
        ((TextView) sToastIcon.getView().findViewById(R.id.tv_content)).setText(msg);
        // 设置位置
        sToastIcon.setGravity(Gravity.CENTER, 0, 0);
        sToastIcon.setDuration(duration);

        ImageView icon = ((ImageView) sToastIcon.getView().findViewById(R.id.iv_icon));
        // The icon is replaced on every call, so the previous icon never carries over.
        icon.setImageResource(iconId);
        sToastIcon.show();

    }


    public static void showToastWithIcon(String msg, int iconId) {
        // Defaults to LENGTH_LONG.
        showToastWithIcon(msg, iconId, Toast.LENGTH_LONG);
    }


    public static void showToastWithIcon(int msgId, int iconId) {
        // The message is resolved through the BasicConfig app context resources rather than
        // sApplication.
        showToastWithIcon(BasicConfig.getInstance().getAppContext().getResources().getString(msgId), iconId);
    }


    public static void showToastWithIcon(int msgId, int iconId, int duration) {
        showToastWithIcon(BasicConfig.getInstance().getAppContext().getResources().getString(msgId), iconId, duration);
    }


    public static void showToastWithIcon(int msgId, int iconId, int gravity, int x, int y) {
        // Resolves the string, then delegates to the full form with LENGTH_LONG.
        showToastWithIcon(BasicConfig.getInstance().getAppContext().getResources().getString(msgId), iconId,
                Toast.LENGTH_LONG, gravity, x, y);
    }


    public static void showToastWithIcon(String msg, int iconId, int gravity, int x, int y) {
        showToastWithIcon(msg, iconId, Toast.LENGTH_LONG, gravity, x, y);
    }


    /**
     * Full form; it uses the same rebuild-when-detached rule as the centered icon variant, with
     * caller-supplied gravity and offsets and no throttle.
     */
    public static void showToastWithIcon(String msg, int iconId, int duration, int gravity, int x, int y) {
        if (sToastIcon == null ||
            (sToastIcon.getView() != null && sToastIcon.getView().getParent() == null)) {
            if (sApplication == null) {
                setApplication(BasicConfig.getInstance().getAppContext());
            }
            sToastIcon = SafetyToastUtil.wrap(new Toast(sApplication));
            View layout = LayoutInflater.from(sApplication).inflate(R.layout.toast_image, null);
            sToastIcon.setView(layout);
        }
        ((TextView) sToastIcon.getView().findViewById(R.id.tv_content)).setText(msg);
        // 设置位置
        sToastIcon.setGravity(gravity, x, y);
        sToastIcon.setDuration(duration);

        ImageView icon = ((ImageView) sToastIcon.getView().findViewById(R.id.iv_icon));
        icon.setImageResource(iconId);
        sToastIcon.show();
    }

    public static Toast showIconTitleToast(Context context, @DrawableRes int icon, String title){
        // A new IconTitleToast is created per call from the caller's context, bypassing the shared
        // instances. IconTitleToast.show forces it long and centered, and the toast is returned to
        // the caller.
        IconTitleToast toast = IconTitleToast.build(context)
        .setIcon(icon)
        .setTitle(title)
        ;
        toast.show();

        return toast;
    }

    public static Toast showSaveSucToast(Context context){
        // The preset helpers below pass hard-coded title literals with a success or failure icon
        // rather than string resources.
        return showIconTitleToast(context, R.drawable.toast_ico_success, "保存成功");
    }

    public static Toast showDownFailureToast(Context context){
        return showIconTitleToast(context, R.drawable.toast_ico_failure, "下载失败");
    }

    public static Toast showNetWorkFailureToast(Context context){
        return showIconTitleToast(context, R.drawable.toast_ico_failure, "网络失败");
    }

    public static Toast showBindSucToast(Context context){
        return showIconTitleToast(context, R.drawable.toast_ico_success, "绑定成功");
    }

    public static Toast showBindFailureToast(Context context){
        return showIconTitleToast(context, R.drawable.toast_ico_failure, "绑定失败");
    }
}
