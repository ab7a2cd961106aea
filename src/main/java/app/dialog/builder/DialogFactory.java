/*
 * Creates, configures and immediately shows a two-button AlertDialogBuilder, and returns it as a
 * DialogBase. Message and OK text get size 15 and fixed colors. A null or empty title, message, OK
 * or cancel string is skipped, so the layout's own text or hidden state stays. The listener
 * receives which 0 for OK and 1 for cancel.
 */
package app.dialog.builder;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 创建Dialog的工厂
 *
 */

public class DialogFactory {

    public static DialogBase showDialog(Activity activity, String title, String message,
                                        String okText, String cancel, DialogInterface.OnClickListener listener, boolean isCancelble) {

        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setSingleButton(false);
        dialog.setMessageSize(15);
        dialog.setMessageColor(0xff494949);
        dialog.setOkSize(15);
        dialog.setOkColor(0xffffae2e);

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        if (!TextUtils.isEmpty(okText)) {
            dialog.setOkText(okText);
        }

        if (!TextUtils.isEmpty(cancel)) {
            dialog.setCancelText(cancel);
        }

        dialog.setCancelable(isCancelble);

        dialog.setClickListener(listener);
        dialog.show();

        return dialog;
    }
}
