package com.template.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * The full width of the display, system bars included.
     */
    public static int getScreenRealWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }
}
