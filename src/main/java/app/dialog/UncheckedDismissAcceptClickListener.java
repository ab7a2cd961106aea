/*
 * A click always dismisses the helper's dialog, then calls onConfirm only when a callback is set.
 */
package app.dialog;

import android.view.View;

public class UncheckedDismissAcceptClickListener implements View.OnClickListener {
    public DialogHelper dialog;
    public DialogHelper.ActionCallback listener;

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
