package com.dralavo.commonutil.util;

import app.util3.PackageHelper;

/**
 * Asks the package manager about other apps on the device.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    public static boolean isPackageInstalled(String packageName, int flag) {
        return PackageHelper.isPackageInstalled(packageName, flag);
    }

    public static boolean isAppInstalled(String packageName, int flag) {
        return isPackageInstalled(packageName, flag);
    }
}
