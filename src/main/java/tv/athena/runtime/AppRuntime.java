package tv.athena.runtime;

import android.content.Context;

import tv.athena.util.RuntimeInfo;

/**
 * The running app's context, as the application set it in RuntimeInfo.
 */
public final class AppRuntime {

    private AppRuntime() {
    }

    public static Context getAppContext() {
        return RuntimeInfo.getAppContext();
    }
}
