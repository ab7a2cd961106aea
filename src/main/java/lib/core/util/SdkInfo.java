/*
 * Reads the app's version name through VersionUtil. getInstance builds a new object on every call.
 */
package lib.core.util;

import android.content.Context;

import tv.athena.util.VersionUtil;

/**
 * The app's package information, read from the package manager.
 */
public final class SdkInfo {
    private final Context context;

    private SdkInfo(Context context) {
        // Only the application context is kept, so an instance never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static SdkInfo getInstance(Context context) {
        return new SdkInfo(context);
    }

    public String getVersionName() {
        return VersionUtil.INSTANCE.getVersionName(context);
    }
}
