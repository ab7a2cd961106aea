package com.bi.basesdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {
    private static final ScreenUtils INSTANCE = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return INSTANCE;
    }

    public static int getScreenWidth(Context context) {
        // The system's metrics: an activity may ask while it is built, before it has resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenWidthPixels() {
        return DeviceUtil.getInstance().getScreenWidth();
    }

    public int getScreenHeight() {
        return DeviceUtil.getInstance().getScreenHeight();
    }

    public int getNavigationBarHeight() {
        return DeviceUtil.getDisplayInfo().getNavigationBarHeight();
    }
}
