/*
 * Click listener that dismisses its dialog and then opens the system wireless settings; both
 * public fields must be set first.
 */
package app.util3;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public final class NetworkSettingsClickListener implements View.OnClickListener {
    public Context context;
    public AlertDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        NetworkUtils2.openNetworkSettings(this.context);
    }
}
