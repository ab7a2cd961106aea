/*
 * Permissions that are already held are reported at once. Otherwise the callback is stored and the
 * fragment asks the user. The host must forward onRequestPermissionsResult, which delivers one
 * answer and then clears the callback.
 */
package com.template.util.permission;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for permissions from a fragment and tells the callback whether all were granted.
 */
public class RequestPermissionHelper {
    /**
     * Only results carrying this code are handled; other requests that pass through the same
     * fragment are ignored.
     */
    private static final int REQUEST_CODE = 0x3E8;

    private final Fragment fragment;
    private PermissionCallback callback;

    public RequestPermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void requestPermissionsWithCallback(PermissionCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // One missing permission is enough to request the whole list. An empty list counts as
            // granted.
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.hasPermission();
            return;
        }
        // Only the latest callback is kept, so a second request made before the result arrives
        // replaces the first.
        this.callback = callback;
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        PermissionCallback cb = callback;
        // The callback is cleared before reporting, so a repeated result delivery reports nothing.
        callback = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                cb.noPermission();
                return;
            }
        }
        // An empty result array, as from an interrupted request, counts as denied.
        if (grantResults.length > 0) {
            cb.hasPermission();
        } else {
            cb.noPermission();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
