/*
 * Reads memory figures from ActivityManager.MemoryInfo and classifies the device as low-memory.
 * The classification sits behind a one-minute static cache. isLowMemoryCached returns
 * cachedLowMemory while fewer than 60 s have passed since lastCheckTime. Otherwise it calls
 * isLowMemoryDevice and stamps the time again.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.logging.LogFacade;
import app.klog.api.KLog;

public class MemoryUtils {

    public static long getAvailMemory(Context context) {

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    /**
     * Starting at -60000 makes the first call miss the cache, since now - (-60000) is at least
     * 60000. These static fields are shared by all callers whatever Context they pass, and they
     * are not synchronized.
     */
    public static long lastCheckTime = -60000;
    public static boolean cachedLowMemory;

    public static boolean isLowMemoryCached(Context context) {
        // Example: if the last check was at 100000 ms, a call at 130000 (a 30000 ms gap) uses the
        // cache. A call at 170000 (a 70000 ms gap) queries the system again.
        if (System.currentTimeMillis() - lastCheckTime < 60 * 1000) {
            LogFacade.logVerbose("MemoryUtils", "get from cache");
            return cachedLowMemory;
        }
        LogFacade.logVerbose("MemoryUtils", "get from system");
        cachedLowMemory = isLowMemoryDevice(context);
        lastCheckTime = System.currentTimeMillis();
        return cachedLowMemory;
    }

    public static boolean isLowMemoryDevice(Context context) {
        // The default is true, so below KITKAT the device is always reported as low-memory.
        boolean isLowMemory = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // The thresholds are decimal: 2,000,000,000 bytes total and 500,000,000 bytes
            // available. Both must be met to count as not low. For example, 3 GB total with only
            // 400 MB available is still low.
            long lowValue_Total = 2 * 1000000000L;
            long lowValue_AvailMem = 500 * 1000000L;
            KLog.infoFormat("MemoryUtils", "test value total: %d, availMemory: %d",
                    lowValue_Total / 1000000000L, lowValue_AvailMem / 1000000L);
            if (mi.totalMem >= lowValue_Total && mi.availMem >= lowValue_AvailMem) {
                isLowMemory = false;
            }
        }
        return isLowMemory;
    }

}
