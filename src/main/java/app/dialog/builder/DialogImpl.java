/*
 * Holds a Dialog and its click listener in public fields, with static getters that OkClickListener
 * and CancelClickListener use to reach them. Both fields must be set before dismiss or a click.
 */
package app.dialog.builder;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogImpl implements DialogBase {

    public Dialog         dialog;

    public static DialogInterface.OnClickListener getClickListener(DialogImpl impl) {
        return impl.clickListener;
    }

    public DialogInterface.OnClickListener clickListener;

    public static Dialog getDialog(DialogImpl impl) {
        return impl.dialog;
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
