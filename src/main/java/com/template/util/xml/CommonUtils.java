package com.template.util.xml;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public final class CommonUtils {
    private static long lastClickTime;

    private CommonUtils() {
    }

    /**
     * True when the previous call came less than intervalMs ago; each call that is not too fast
     * starts the next interval.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
