/*
 * Click listener that dismisses its dialog field, which must be set before any click.
 */
package app.util3;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public AlertDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
