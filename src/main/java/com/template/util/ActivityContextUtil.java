package com.template.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context, unwrapping ContextWrappers.
 */
public final class ActivityContextUtil {

    private ActivityContextUtil() {
    }

    /**
     * Returns null when no activity stands behind the context (an application context, say).
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
