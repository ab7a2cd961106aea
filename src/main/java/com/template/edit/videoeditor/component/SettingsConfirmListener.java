/*
 * Confirm action of the missing-microphone dialog: it finishes the current activity and opens the
 * system app-details settings page for this package, so the permission can be granted there.
 */
package com.template.edit.videoeditor.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.template.util.widget.ConfirmDialog;

//============== permission callback ================
public final class SettingsConfirmListener extends ConfirmDialog.Builder.ConfirmListener {
    public SettingsConfirmListener(PermissionRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // Finish is requested before the settings page is launched from the same activity. Each
        // lookup goes through the fragment again, and a null activity skips that step.
        Activity activity = this.callback.component.getFragment().getActivity();
        if (activity != null) {
            activity.finish();
        }

        // Any exception thrown inside this block is printed and swallowed.
        try {
            // open the app's system settings page so the permission can be granted
            Intent intent = new Intent();
            intent.addFlags(268435456);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Activity packageActivity = this.callback.component.getFragment().getActivity();
            // Uri.fromParts builds a package-scheme URI naming this app.
            intent.setData(Uri.fromParts("package", packageActivity != null ? packageActivity.getPackageName() : null, (String)null));
            Activity startActivity = this.callback.component.getFragment().getActivity();
            if (startActivity != null) {
                startActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final PermissionRequestCallback callback;
}
