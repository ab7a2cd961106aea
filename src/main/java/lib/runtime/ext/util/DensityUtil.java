/*
 * Passes the screen width straight through from DimensionUtil, with no caching or conversion.
 */
package lib.runtime.ext.util;

import com.dralavo.commonutil.util.DimensionUtil;

/**
 * Screen sizes in pixels.
 */
public final class DensityUtil {
    public static int getScreenWidth() {
        return DimensionUtil.getScreenWidth();
    }
}
