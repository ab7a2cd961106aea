/*
 * Shows a dialog saying the recorder lacks a permission, with a cancel button and a button that
 * opens the system settings page for this app, where the user can grant it by hand.
 */
package com.yy.bi.videoeditor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yy.bi.videoeditor.R;

/**
 * Tells that the recorder lacks a permission and offers the app's settings page to grant it.
 */
public class PermissionDeniedDialog {
    private final Activity activity;

    public PermissionDeniedDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        // Showing a dialog on a window that is going away fails, so nothing is shown then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The cancel button has no listener, so it only closes the dialog; the other button builds
        // a "package:" URI of this app for the app-details settings page.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.video_editor_permission_denied)
                .setNegativeButton(R.string.video_editor_give_up_cancel, null)
                .setPositiveButton(R.string.video_editor_go_to_settings, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
