/*
 * Counts CPU cores once and caches the result. A positive count stored in CommonPrefs is reused;
 * otherwise the cpu directories under /sys/devices/system/cpu are counted and the result saved
 * back. Any failure leaves a count below 1, which is raised to 1, so every return is at least one.
 */
package app.executor;

import android.util.Log;

import app.core.pref.CommonPrefs;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class HardwareUtil {
    public static int cpuCoreCount = 1;
    public static boolean cpuCountCached = false;


    public static int getCpuCoreCount() {
        if (cpuCountCached) {
            return cpuCoreCount;
        } else {
            int value = CommonPrefs.getInstance().getInt("CpuCoreCount", -1);
            // Assigned before the fallback, so a stored default of -1 leaves cpuCoreCount negative
            // until the clamp below.
            cpuCoreCount = value;
            if (value > 0) {
                cpuCountCached = true;
                return value;
            } else {
                try {

                    final class CpuDirFilter implements FileFilter {
                        @Override
                        public boolean accept(File pathname) {
                            try {
                                // The whole name must match, so cpu0 or cpu12 count while entries
                                // such as cpufreq or cpuidle do not.
                                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                                    return true;
                                }
                            } catch (Throwable empty) {
                                Log.e("HardwareUtil", "Empty Catch on accept", empty);
                            }

                            return false;
                        }
                    }
                    File dir = new File("/sys/devices/system/cpu/");
                    File[] files = dir.listFiles(new CpuDirFilter());
                    cpuCoreCount = files.length;
                    // A zero count is saved too, but any non-positive stored value triggers a
                    // fresh scan on the next call.
                    CommonPrefs.getInstance().putInt("CpuCoreCount", cpuCoreCount);
                } catch (Throwable empty) {
                    Log.e("HardwareUtil", "Empty Catch on getCpuCoreCount", empty);
                }

                if (cpuCoreCount < 1) {
                    cpuCoreCount = 1;
                }

                cpuCountCached = true;
                return cpuCoreCount;
            }
        }
    }


}
