package com.template.util;

import android.content.pm.PackageManager;

import app.util3.TelephonyUtils2;

/**
 * The device facts the app's services ask for.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * The SIM's subscriber id as read at start; null until it has been read.
     */
    public static String getImsi() {
        return TelephonyUtils2.getImsi();
    }

    /**
     * Whether the package is installed, as the package manager finds it with the flags.
     */
    public static boolean appInstalled(String packageName, int flags) {
        try {
            BasicConfig.getInstance().getAppContext().getPackageManager().getPackageInfo(packageName, flags);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
