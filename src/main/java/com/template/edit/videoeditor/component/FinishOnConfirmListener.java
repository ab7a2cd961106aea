/*
 * Confirm listener that finishes the given activity, unless the activity is already finishing or,
 * from API 17 on, already destroyed.
 */
package com.template.edit.videoeditor.component;

import android.os.Build;

import com.template.util.widget.ConfirmDialog;

public class FinishOnConfirmListener extends ConfirmDialog.Builder.ConfirmListener {

    private final BaseActivity activity;

    public FinishOnConfirmListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // isDestroyed exists only from API 17, so the version test comes first and short-circuits
        // on older devices.
        if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }
}
