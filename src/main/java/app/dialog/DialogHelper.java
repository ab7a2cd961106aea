package app.dialog;

import android.app.Dialog;

/**
 * The dialog that the click listeners of this package close, and the callbacks they tell.
 */
public class DialogHelper {
    public Dialog dialog;

    public interface SimpleCallback {
        void onConfirm();
    }

    public interface ActionCallback {
        void onConfirm();

        void onCancel();
    }

    public interface ClickCallback {
        void onClick();
    }
}
