package com.template.util;

import android.app.Activity;

/**
 * Tells whether an activity can still take UI work.
 */
public final class LifeCycleHelper {

    private LifeCycleHelper() {
    }

    /**
     * False for null and for a finishing or destroyed activity.
     */
    public static boolean isValidActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
