/*
 * Click listener that dismisses the dialog held by the given DialogHelper, then notifies
 * cancelListener if one is set; dialog must be set before any click.
 */
package app.dialog;

import android.view.View;

/**
 * 文件名：app.dialog.CancelClickListener2
 */
public class CancelClickListener2 implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
        if (this.cancelListener != null) {
            this.cancelListener.onCancel();
        }
    }


    public DialogHelper dialog;
    public DialogHelper.ActionCallback cancelListener;
}
