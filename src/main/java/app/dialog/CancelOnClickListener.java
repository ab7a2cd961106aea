/*
 * A click cancels the helper's dialog, which also fires its cancel listener, then calls onClick
 * when a callback is set.
 */
package app.dialog;

import android.view.View;

public class CancelOnClickListener implements View.OnClickListener {
    public DialogHelper dialog;
    public DialogHelper.ClickCallback listener;

    @Override
    public void onClick(View v) {
        dialog.dialog.cancel();
        if(listener!=null) {
            listener.onClick();
        }
    }
}
