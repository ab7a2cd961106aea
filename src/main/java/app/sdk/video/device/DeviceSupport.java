package app.sdk.video.device;

import android.app.ActivityManager;
import android.content.Context;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * Whether this device can run an effect: an effect names the device level it depends on (0 any
 * device, 1 a device of 2 GB memory or more, 2 one of 4 GB or more).
 */
public final class DeviceSupport {
    private static final long GB = 1024L * 1024L * 1024L;

    private DeviceSupport() {
    }

    public static boolean isSupported(int dependOnDevice) {
        return dependOnDevice <= deviceLevel();
    }

    private static int deviceLevel() {
        ActivityManager am = (ActivityManager) RuntimeContext.INSTANCE.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem >= 4 * GB ? 2 : info.totalMem >= 2 * GB ? 1 : 0;
    }
}
