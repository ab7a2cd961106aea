package foundation.sdk.ext.lib;

import android.content.pm.PackageManager;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * Facts about other apps on the device.
 */
public class AppUtils {

    /**
     * Whether the package is installed; flags are PackageManager's getPackageInfo flags.
     */
    public static boolean isAppInstalled(String packageName, int flags) {
        try {
            RuntimeContext.INSTANCE.getApplicationContext().getPackageManager().getPackageInfo(packageName, flags);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
