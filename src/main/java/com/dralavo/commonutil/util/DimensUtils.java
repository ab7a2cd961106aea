package com.dralavo.commonutil.util;

/**
 * Screen width and dp to pixel sizes, as the material lists lay out their cells.
 */
public final class DimensUtils {
    private DimensUtils() {
    }

    public static int getScreenWidth() {
        return DimensionUtil.getScreenWidth();
    }

    /**
     * Both round half up, as DimensionUtil.dip2px does.
     */
    public static int dp2px(float dp) {
        return DimensionUtil.dip2px(dp);
    }

    public static int dp2pxRound(float dp) {
        return DimensionUtil.dip2px(dp);
    }
}
