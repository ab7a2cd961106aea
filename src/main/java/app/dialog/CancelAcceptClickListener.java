/*
 * A click cancels the helper's dialog, which also fires its cancel listener, then calls onConfirm
 * when a callback is set.
 */
package app.dialog;

import android.view.View;

public class CancelAcceptClickListener implements View.OnClickListener {
    public DialogHelper dialog;
    public DialogHelper.SimpleCallback listener;

    @Override
    public void onClick(View v) {
        dialog.dialog.cancel();
        if(listener!=null) {
            listener.onConfirm();
        }
    }
}
