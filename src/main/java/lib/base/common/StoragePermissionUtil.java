package lib.base.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the storage permission that saving and sharing files needs; from Android 10 the app
 * writes through MediaStore and needs none.
 */
public final class StoragePermissionUtil {
    private StoragePermissionUtil() {
    }

    /**
     * True when storage may be written. Otherwise asks for the permission under requestCode and
     * returns false; a null activity returns false.
     */
    public static boolean check(Activity activity, int requestCode) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }
}
