package base.core.util.click;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public class ClickUtils {
    private static long sLastClickTime;

    /**
     * True when the previous tap came less than intervalMs ago; the tap counts as the last one
     * either way.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime > 0 && now - sLastClickTime < intervalMs;
        sLastClickTime = now;
        return fast;
    }
}
