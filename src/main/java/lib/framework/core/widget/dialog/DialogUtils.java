package lib.framework.core.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs the web screens ask the user with.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * The listener hears which 0 for the ok button and 1 for the cancel button.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, String ok, String cancel,
                                         DialogInterface.OnClickListener listener, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> listener.onClick(dialog, 0))
                .setNegativeButton(cancel, (dialog, which) -> listener.onClick(dialog, 1))
                .setCancelable(cancelable)
                .show();
    }
}
