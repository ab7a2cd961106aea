/*
 * A click does something only when a callback is set: it then dismisses the helper's dialog and
 * calls onConfirm.
 */
package app.dialog;

import android.view.View;

public class DismissAcceptClickListener implements View.OnClickListener {
    public DialogHelper dialog;
    public DialogHelper.ActionCallback listener;

    @Override
    public void onClick(View v) {
        if(listener!=null) {
            dialog.dialog.dismiss();
            listener.onConfirm();
        }
    }
}
