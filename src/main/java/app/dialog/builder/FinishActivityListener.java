/*
 * Finishes the assigned activity through ActivityUtils when which is 0 (OK) and ignores every
 * other value. Set activity before the dialog can be clicked.
 */
package app.dialog.builder;

import android.app.Activity;
import android.content.DialogInterface;

import app.util3.ActivityUtils;

/**
 * 退出Activity
 *
 */

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public Activity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            ActivityUtils.finishActivity(activity);
        }
    }
}
