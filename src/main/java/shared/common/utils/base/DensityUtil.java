package shared.common.utils.base;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * Converts density-independent sizes to pixels with the application's display metrics.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(float dp) {
        float density = RuntimeContext.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
