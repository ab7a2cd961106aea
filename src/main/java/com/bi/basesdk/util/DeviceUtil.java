package com.bi.basesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * The screen's size in pixels; a registered activity's display is preferred over the app's.
 */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();
    private DisplayMetrics metrics;

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public static int getScreenWidth(Context context) {
        // The system's metrics: an activity may ask while it is built, before it has resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static DisplayInfo getDisplayInfo() {
        return new DisplayInfo(INSTANCE.getScreenWidth(), INSTANCE.getScreenHeight());
    }

    public void register(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    private DisplayMetrics metrics() {
        return metrics != null ? metrics : RuntimeContext.getApplicationContext().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int getDisplayWidth() {
        return getScreenWidth();
    }

    /** The screen's size and the system navigation bar's height. */
    public static class DisplayInfo {
        public final int screenWidth;
        public final int screenHeight;

        DisplayInfo(int screenWidth, int screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        public int getNavigationBarHeight() {
            Resources resources = RuntimeContext.getApplicationContext().getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }
    }
}
