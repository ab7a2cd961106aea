/*
 * Classifies the device as low on RAM from ActivityManager memory info, and logs Java heap and
 * system memory figures. isLowRamDevice combines the API level, the system low-RAM flag, the large
 * memory class, total RAM and the free-to-total ratio. judgeLowRamDevice instead compares total
 * and available RAM with fixed byte thresholds. isLowRamDeviceByCache wraps judgeLowRamDevice with
 * a one-minute cache kept in static fields shared by all callers.
 */
package com.template.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;


import com.template.util.log.MLog;

public class MemoryUtils {

    /**
     * MM and GG are decimal multipliers (10^6, 10^9), while G is one binary gibibyte;
     * judgeLowRamDevice scales totalMemory by GG and availableMemory by MM.
     */
    public static final long MM = 1000000;
    public static final long GG = 1000000000;
    public static final long G = 1024 * 1024 * 1024;
    public static final long totalMemory = 2;//2GB
    public static final long availableMemory = 500;//0.5GB
    public static final String TAG = "MemoryUtils";

    /**
     * 上次判断的低内存结果缓存
     */
    public static boolean isLowMemory;

    /**
     * 防止因一直low memory导致频繁调用获取系统记录时间
     */
    public static final long ONE_MINUTE = 60 * 1000;
    /**
     * Starting one minute in the past makes the first cached call miss the cache, since now −
     * (−60000) is at least 60000.
     */
    public static long lastJudgeLowRamTime = -ONE_MINUTE;

    public static boolean isLowRamDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Below LOLLIPOP the device is always treated as low on RAM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MLog.info(TAG, "largeMemoryClass: %d, isLowRamDevice: %s", am.getLargeMemoryClass(),
                    am.isLowRamDevice());
            // getLargeMemoryClass is in megabytes, so any large-heap limit under 512 MB counts as
            // low.
            if (am.isLowRamDevice() || am.getLargeMemoryClass() < 512) {
                return true;
            }
        } else {
            return true;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long totalMem = memoryInfo.totalMem;
        // Under 1 GiB of total RAM counts as low; past this check totalMem is non-zero, so the
        // division below is defined.
        if (totalMem < G) {
            return true;
        }
        long availMem = memoryInfo.availMem;
        // e.g. 1.5e9 bytes available of 6e9 total gives 0.25, below 0.3, so the device counts as
        // low.
        double ratio = availMem * 1.0 / totalMem;
        return ratio < 0.3;
    }

    /**
     * 低RAM，一分钟内使用缓存结果
     */
    public static boolean isLowRamDeviceByCache(Context context) {
        // Within 60 seconds of the last system query the stored answer is returned, even if memory
        // has changed since.
        if (System.currentTimeMillis() - lastJudgeLowRamTime < ONE_MINUTE) {
            MLog.debug(TAG, "get from cache");
            return isLowMemory;
        }
        MLog.debug(TAG, "get from system");
        // The cache is refreshed from judgeLowRamDevice, not from isLowRamDevice, so the two
        // methods can disagree.
        isLowMemory = judgeLowRamDevice(context);
        lastJudgeLowRamTime = System.currentTimeMillis();

        return isLowMemory;
    }

    /**
     * 判断总内存或可用内存是否小于指定值，若小于则为低ram
     *
     * @return if result is true, ram is low or not satisfy the specification
     */
    public static boolean judgeLowRamDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            MLog.debug(TAG, "test value total: %d, availMemory: %d", totalMemory, availableMemory);
            // True unless total ≥ 2,000,000,000 bytes and available ≥ 500,000,000 bytes; e.g. 3e9
            // total with 4e8 available is low. Below KITKAT the result is always true.
            return !(memoryInfo.totalMem >= totalMemory * GG && memoryInfo.availMem >= availableMemory * MM);
        }
        return true;
    }

    /**
     * 获取当前RAM剩余
     */
    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小
        // Returns the system-wide available RAM in bytes, not this process's heap.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // mi.availMem; 当前系统的可用内存
        return memoryInfo.availMem;
    }


    public static long getTotalMemory(Context context) {//android上获取总内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }


    /**
     * 打印java堆空间信息
     */
    public static void logJavaHeapMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Dividing by 1024 twice converts bytes to MiB, truncating any fraction.
        long maxM = runtime.maxMemory() / 1024 / 1024;
        long totalM = runtime.totalMemory() / 1024 / 1024;
        long freeM = runtime.freeMemory() / 1024 / 1024;
        MLog.info(TAG, "max:%dM, total:%dM, free:%dM", maxM, totalM, freeM);
    }

    /**
     * 打印系统内存信息
     */
    public static void logSystemMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        long availM = memoryInfo.availMem / 1024 / 1024;
        long totalM = memoryInfo.totalMem / 1024 / 1024;
        boolean isLowM = memoryInfo.lowMemory;
        // threshold is the available-memory level at which the system treats memory as low,
        // converted to MiB like the other values.
        long threshold = memoryInfo.threshold / 1024 / 1024;
        MLog.info(TAG, "avail mem:%dM, is low memory:%b, total mem:%dM, threshold:%dM",
                availM, isLowM, totalM, threshold);
    }
}
