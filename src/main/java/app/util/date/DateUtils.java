/*
 * Supplies SimpleDateFormat instances by pattern, reusing cached ones on the main thread and
 * creating a fresh one elsewhere, and throttles rapid repeated actions through a shared last-check
 * timestamp.
 */
package app.util.date;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class DateUtils {
    public static HashMap<String, SimpleDateFormat> formatCache = new HashMap<>();
    /**
     * Milliseconds of the last accepted check; it starts at 0, so the first call returns false.
     */
    public static long lastCheckTime;

    // formats are cached only on the main thread, since SimpleDateFormat is not thread-safe
    public static SimpleDateFormat getDateFormat(String pattern) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SimpleDateFormat format = formatCache.get(pattern);
            SimpleDateFormat simpleDateFormat = format;
            if (format == null) {
                simpleDateFormat = new SimpleDateFormat(pattern);
                // The cache is unbounded and holds one entry per distinct pattern.
                formatCache.put(pattern, simpleDateFormat);
            }
            return simpleDateFormat;
        }
        return new SimpleDateFormat(pattern);
    }

    public static boolean isRapidRepeat(long minDiffTime) {
        long now = System.currentTimeMillis();
        // Example: with minDiffTime 500, calls at 1000 and 1300 ms return false then true; the
        // rejected call leaves lastCheckTime at 1000, so a call at 1500 returns false.
        if (now - lastCheckTime >= minDiffTime) {
            lastCheckTime = now;
            return false;
        }
        return true;
    }
}
