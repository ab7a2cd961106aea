/*
 * Requests one runtime permission; the answer comes back to the activity's
 * onRequestPermissionsResult with requestCode.
 */
package com.jalvivik.ok.gp.utils;

import android.app.Activity;

public class PermissionUtil {

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        activity.requestPermissions(new String[]{permission}, requestCode);
    }
}
