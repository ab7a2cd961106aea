package com.dralavo.commonutil.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tells a second tap on the same view within half a second, so a double tap acts once.
 */
public final class FastClickUtil {
    private static final long INTERVAL_MS = 500;
    private static final Map<View, Long> lastClicks = new WeakHashMap<>();

    private FastClickUtil() {
    }

    public static synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.put(view, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
