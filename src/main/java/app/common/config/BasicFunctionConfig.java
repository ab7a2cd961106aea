package app.common.config;

import android.os.Build;

/**
 * Platform checks that decide how a file is handed to another app.
 */
public final class BasicFunctionConfig {
    /**
     * Below Android 10 files are shared by path; from 10 on through the MediaStore.
     */
    public static boolean isBelowAndroid10() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
