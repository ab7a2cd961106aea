/*
 * Static helpers that build, style and at once show confirm dialogs, plus two permission prompts
 * whose ok button hands the activity to PermissionCheckUtil.startInstalledAppDetailsActivity.
 * Cancel in each only dismisses.
 */
package com.template.util.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.template.util.PermissionCheckUtil;
import com.template.util.R;

public class DialogUtil {


    /**
     * Applies fixed message and ok-button styling (15 sp sizes and opaque ARGB colors) first, then
     * sets only the non-empty strings. A null or empty title leaves the title hidden, and empty
     * button texts keep the layout's own labels. The dialog is shown before returning, so the
     * returned handle serves to dismiss it or to query isShowing.
     */
    public static ComDialogInterface showOkCancelDialog(Activity context, String title, String message, String okText, String cancelText, DialogInterface.OnClickListener clickListener, boolean cancelable) {
        ComAlertDialog comdialog = new ComAlertDialog(context);
        comdialog.setOnlyOkBtn(false);
        comdialog.setMessageTextSize(15);
        comdialog.setMessageTextColor(0xff494949);
        comdialog.setOkBtnTextSize(15);
        comdialog.setOkBtnTextColor(0xffffae2e);
        if (!TextUtils.isEmpty(title)) {
            comdialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            comdialog.setMessage(message);
        }

        if (!TextUtils.isEmpty(okText)) {
            comdialog.setOkBtnText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            comdialog.setCancelBtnText(cancelText);
        }

        comdialog.setCancelable(cancelable);
        comdialog.setOnClickListener(clickListener);
        comdialog.show();
        return comdialog;
    }

    /**
     * Does nothing when the tips are empty or the activity is null. Uses NorAlertDialog, so it
     * takes that class's style and layout, and its cancelable flag stays at the Dialog default.
     */
    public static void showPermission(final Activity activity, String permissionTips) {
        if (!TextUtils.isEmpty(permissionTips) && activity != null) {
            NorAlertDialog norAlertDialog = new NorAlertDialog(activity);
            norAlertDialog.setMessage(permissionTips).setOkBtnText(R.string.go_and_set).setCancelBtnText(R.string.str_cancel);
            norAlertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // NorAlertDialog.OP_OK and ComAlertDialog.OP_OK both hold 0, so either
                    // constant matches the ok button.
                    if (which == NorAlertDialog.OP_OK) {
                        PermissionCheckUtil.startInstalledAppDetailsActivity(activity);
                    }
                }
            });

            norAlertDialog.show();
        }
    }

    /**
     * Returns null when act is null, and otherwise the dialog already showing. With a null title
     * no title row appears, and passing true lets back press cancel it.
     */
    public static ComDialogInterface showSDCardPermissionDialog(final Activity act) {
        if (act != null) {
            String title = null;
            String message = act.getString(R.string.can_not_access_to_sd_card_please_go_and_set);
            String okText = act.getString(R.string.go_and_set);
            String cancelText = act.getString(R.string.str_cancel);
            return showOkCancelDialog(act, title, message, okText, cancelText, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == ComAlertDialog.OP_OK) {
                        PermissionCheckUtil.startInstalledAppDetailsActivity(act);
                    }
                }
            }, true);
        }
        return null;
    }

}
