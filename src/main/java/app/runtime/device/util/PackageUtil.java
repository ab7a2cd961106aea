/*
 * Checks installation by asking the application's PackageManager for the package's info;
 * NameNotFoundException means not installed.
 */
package app.runtime.device.util;

import android.content.pm.PackageManager;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * Whether an app is installed on this device.
 */
public final class PackageUtil {
    private PackageUtil() {
    }

    public static boolean isInstalled(String packageName, int flags) {
        try {
            return RuntimeContext.getApplicationContext().getPackageManager().getPackageInfo(packageName, flags) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
