package shared.core.common.util;

import app.runtime.device.util.PackageUtil;

/**
 * Whether an app is installed on this device.
 */
public final class AppInstallUtil {
    private AppInstallUtil() {
    }

    public static boolean isAppInstalled(String packageName, int flags) {
        return PackageUtil.isInstalled(packageName, flags);
    }
}
