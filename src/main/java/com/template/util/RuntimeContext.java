package com.template.util;

import android.content.Context;

/**
 * The application context for code that has none of its own; the app stores it at start.
 */
public class RuntimeContext {

    public static Context getContext() {
        return com.dralavo.commonutil.system.RuntimeContext.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
