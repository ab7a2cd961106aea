package com.dralavo.arch;

import android.app.Application;

/**
 * Holds the running Application for code that has no Context of its own, such as repositories.
 */
public final class AppContext {
    private static Application sApplication;

    /**
     * Called once by the Application when it is created.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }
}
