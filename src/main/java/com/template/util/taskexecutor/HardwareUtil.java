/*
 * Works out the device's CPU core count once per process, checking the in-memory value, then
 * CommonPref, then /sys/devices/system/cpu/. The result is never below 1.
 */
package com.template.util.taskexecutor;

import android.util.Log;

import com.template.util.pref.CommonPref;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class HardwareUtil {
    public static final String CPU_INFO_CORE_COUNT_FILE_PATH = "/sys/devices/system/cpu/";
    public static int sCpuCoreCount = 1;
    public static boolean sHasInitCpuCoreCount = false;

    public static int getCpuCoreCount() {
        if (sHasInitCpuCoreCount) {
            return sCpuCoreCount;
        }

        // The -1 default marks a missing entry; a stored zero or negative value is also ignored
        // and triggers a fresh scan.
        sCpuCoreCount = CommonPref.instance().getInt("CpuCoreCount", -1);
        if (sCpuCoreCount > 0) {
            sHasInitCpuCoreCount = true;
            return sCpuCoreCount;
        }

        try {
            // Only full-name matches count, so cpu0 to cpu7 give 8 while entries such as cpufreq
            // or cpuidle are skipped.
            sCpuCoreCount = new File(CPU_INFO_CORE_COUNT_FILE_PATH).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    try {
                        return Pattern.matches("cpu[0-9]+", pathname.getName());
                    } catch (Throwable e) {
                        Log.e("HardwareUtil", "Empty Catch on accept", e);
                        return false;
                    }
                }
            }).length;
            // Stored only when the scan succeeds; if listFiles returns null the exception is
            // caught and the clamp below yields 1.
            CommonPref.instance().putInt("CpuCoreCount", sCpuCoreCount);
        } catch (Throwable e) {
            Log.e("HardwareUtil", "Empty Catch on getCpuCoreCount", e);
        }
        if (sCpuCoreCount < 1) {
            sCpuCoreCount = 1;
        }
        // Set even after a failed scan, so the scan is not retried again in this process.
        sHasInitCpuCoreCount = true;
        return sCpuCoreCount;
    }
}
