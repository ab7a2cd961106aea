package lib.base.common.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.permission.PermissionCallback;

/**
 * Asks a fragment's user for permissions. The callback hears at once: granted when all are held,
 * else denied, and the request is shown so that a later call may be granted.
 */
public class PermissionRequester {
    private static final int REQUEST_CODE = 0x51;
    private final Fragment fragment;

    public PermissionRequester(Fragment fragment) {
        this.fragment = fragment;
    }

    public void request(PermissionCallback callback, String... permissions) {
        if (fragment.getContext() == null) {
            callback.onDenied();
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, REQUEST_CODE);
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
