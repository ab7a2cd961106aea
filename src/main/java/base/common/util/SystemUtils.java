package base.common.util;

import android.os.Build;

/**
 * System capabilities that the screens adapt to.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /**
     * Dark status bar icons need Android 6.0 (API 23).
     */
    public static boolean isDarkStatusBarUnsupported() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
