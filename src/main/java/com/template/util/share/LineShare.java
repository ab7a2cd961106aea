/*
 * Shares files, JPEG images or text to one specific chat app by sending an explicit ACTION_SEND
 * intent to its chat-picker activity, and can open that app after a confirmation dialog.
 * getLineShareTarget probes the package manager for the picker class, and every share method
 * depends on it. An empty result means no picker resolved, and the share then returns false
 * without starting anything.
 */
package com.template.util.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.template.util.AppUtils;
import com.template.util.R;

import java.io.File;

public class LineShare {

    public static @NonNull
    String getLineShareTarget(Context context) {
        // The empty string is the not-found result, and callers test for it with
        // TextUtils.isEmpty.
        String shareTarget = "";
        Intent intent = new Intent();
        intent.setClassName(
                "jp.naver.line.android",
                "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity"
        );
        // Prefers the launch-activity variant and probes the plain picker only when the first
        // cannot be resolved.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            final Intent intentUp = new Intent();
            intentUp.setClassName(
                    "jp.naver.line.android",
                    "jp.naver.line.android.activity.selectchat.SelectChatActivity"
            );
            if (context.getPackageManager().resolveActivity(intentUp, 0) != null) {
                shareTarget = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
            }
        } else {
            shareTarget = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
        }
        return shareTarget;
    }

    public static boolean shareFileToLine(Context context, String file_path) {
        final String targeClass = getLineShareTarget(context);
        if (!TextUtils.isEmpty(targeClass)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("jp.naver.line.android", targeClass);
            intent.setAction(Intent.ACTION_SEND);
            // The stream is a file-scheme Uri built directly from the given path.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file_path)));
            intent.setType("*/*");
            intent.setComponent(comp);
            // The explicit component is wrapped in a chooser with an empty title; true means the
            // activity was started, not that the share finished.
            context.startActivity(Intent.createChooser(intent, ""));
            return true;
        }
        return false;
    }

    public static boolean shareImgToLine(Context context, String file_path) {
        final String targeClass = getLineShareTarget(context);
        if (!TextUtils.isEmpty(targeClass)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("jp.naver.line.android", targeClass);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file_path)));
            // Same flow as shareFileToLine, except the content is declared as JPEG instead of any
            // type.
            intent.setType("image/jpeg");
            intent.setComponent(comp);
            context.startActivity(Intent.createChooser(intent, ""));
            return true;
        }
        return false;
    }

    public static boolean shareTextToLine(final Context context, final String txt, final String link) {
        final String targeClass = getLineShareTarget(context);
        if (!TextUtils.isEmpty(targeClass)) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("jp.naver.line.android", targeClass);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The link is added after one space only when it is non-empty, so text hi and link x
            // give hi x, while an empty link sends just the text.
            intent.putExtra(Intent.EXTRA_TEXT, txt + (TextUtils.isEmpty(link) ? "" : " " + link));
            intent.setComponent(comp);
            context.startActivity(Intent.createChooser(intent, ""));
            return true;
        }
        return false;
    }

    /**
     * 打开LINE
     */
    public static void startLineClient(Activity context) {
        // Returns silently when the package is absent or no activity is given, so no dialog is
        // shown.
        if (!AppUtils.appInstalled("jp.naver.line.android", 0) || null == context)
            return;

        new DialogLinkManager(context).showOkCancelDialog(context.getString(R.string.delete_video_dialog_msg), context.getString(R.string.btn_ok),
                context.getString(R.string.btn_cancel), true, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        if (null != context) {
                            // The app is launched only on OK and only if the package still exposes
                            // a launcher intent; cancel does nothing.
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                            if (launchIntent != null) {
                                context.startActivity(launchIntent);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true);
    }
}
