package lib.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * The storage permission that saving a result needs; from Android 10 results go through MediaStore
 * and need none. Each method answers whether it is held and otherwise asks for it.
 */
public final class PermissionUtils2 {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtils2() {
    }

    /**
     * Asks through the fragment, so that the answer reaches its onRequestPermissionsResult.
     */
    public static boolean requestIfNeeded(Activity activity, Fragment fragment, int requestCode) {
        if (hasStorage(activity)) {
            return true;
        }
        if (activity != null) {
            fragment.requestPermissions(STORAGE, requestCode);
        }
        return false;
    }

    public static boolean checkAndRequest(Activity activity, int requestCode) {
        if (hasStorage(activity)) {
            return true;
        }
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
        }
        return false;
    }

    private static boolean hasStorage(Activity activity) {
        return activity != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, STORAGE[0]) == PackageManager.PERMISSION_GRANTED);
    }
}
