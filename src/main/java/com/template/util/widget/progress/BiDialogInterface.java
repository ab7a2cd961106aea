package com.template.util.widget.progress;

import android.app.Dialog;

/**
 * A dialog that can be shown, dismissed and asked whether it shows.
 */
public interface BiDialogInterface {
    void show();

    void dismiss();

    Dialog getDialog();

    boolean isShowing();
}
