/*
 * Wraps Android runtime permission checks and requests, treating devices below API 23 as already
 * granted. The check methods only query state. Most request methods query first and, when the
 * permission is missing, start the system dialog. The outcome arrives later in the caller's
 * onRequestPermissionsResult under the given request code, and sdPermissionGranted interprets that
 * result for the storage-write permission. startInstalledAppDetailsActivity opens the app's
 * settings page so the user can change permissions by hand.
 */
package com.template.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

public class PermissionCheckUtil {

    /**
     * A request code that callers can pass to checkSdPermission, so the result callback can tell
     * storage results apart from others.
     */
    public static final int REQUEST_CODE_SD_PERMISSION = 10087;

    /**
     * 检查是否已有权限，低于6.0系统视为已授权
     */
    public static boolean checkSelfPermission(Context context, String permissionName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // For apps targeting below 23, PermissionChecker also takes app-op revocations into
        // account, which Context.checkSelfPermission does not see for such apps.
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            //targetSdkVersion低于6.0时使用PermissionChecker检查
            return PermissionChecker.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
        } else {
            return context.checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 检查单个权限，未授权时发起请求
     *
     * @return true表示已有权限，false表示已发起请求
     */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Starting at true means devices below API 23 return true without any prompt.
        boolean permitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permitResult = ContextCompat.checkSelfPermission(activity, permission);
            if (PackageManager.PERMISSION_GRANTED != permitResult) {
                permitted = false;
                // The request is asynchronous, so false only means a dialog was started; the grant
                // is known only in the callback.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        }
        return permitted;
    }

    /**
     * 6.0及以上系统直接发起多个权限的请求
     *
     * @return true表示低于6.0系统无需请求，false表示已发起请求
     */
    public static boolean requestPermissions(Activity activity, String[] permission, int requestCode) {
        boolean permitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No current-state check is made, so on API 23+ the request is always issued and false
            // is always returned.
            permitted = false;
            ActivityCompat.requestPermissions(activity, permission, requestCode);
        }
        return permitted;
    }

    /**
     * 跳转权限设置页面
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI selects this app's own details page in system settings.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    public static boolean checkSdPermission(Activity activity, int requestCode) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permitResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (PackageManager.PERMISSION_GRANTED != permitResult) {
                granted = false;
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
        }
        return granted;
    }

    /**
     * The check goes through the activity, but the request goes through the fragment, so the
     * result reaches the fragment's onRequestPermissionsResult.
     */
    public static boolean checkSdPermission(Activity activity, Fragment fragment, int requestCode) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permitResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (PackageManager.PERMISSION_GRANTED != permitResult) {
                granted = false;
                fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
        }
        return granted;
    }

    /**
     * Only grantResults[0] is examined, which fits the single-permission requests above; a null or
     * empty array, as after a cancelled request, gives false.
     */
    public static boolean sdPermissionGranted(boolean permitted, String[] permissions, int[] grantResults) {
        return permitted && (grantResults != null) && (grantResults.length > 0) && (
                grantResults[0] == PackageManager.PERMISSION_GRANTED
        );
    }

    /**
     * context must be an Activity; any other Context fails the cast with ClassCastException.
     */
    public static boolean shouldShowSdPermissionRationale(Context context) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Unlike checkSelfPermission, this ignores targetSdkVersion and checks through ContextCompat
     * on all API 23+ devices.
     */
    public static boolean checkHadPermission(Context context, String permissionName) {
        //权限名为空，或者低于6.0系统均视为OK
        return TextUtils.isEmpty(permissionName) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permissionName);
    }
}
