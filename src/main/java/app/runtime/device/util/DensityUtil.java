package app.runtime.device.util;

import com.dralavo.commonutil.util.ScreenUtils;

/**
 * Screen width and dp conversion, in pixels, for the share row's spacing.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dip2px(dp);
    }
}
