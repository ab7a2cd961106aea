package com.template.util.widget.dialog;

import android.app.Dialog;

/**
 * A dialog that the app's dialog helpers hand back, so that the caller can show, check and dismiss
 * it.
 */
public interface ComDialogInterface {
    void show();

    void dismiss();

    boolean isShowing();

    Dialog getDialog();
}
