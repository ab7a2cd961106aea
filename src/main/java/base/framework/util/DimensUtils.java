package base.framework.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels and reads the screen width, from the given context's display metrics.
 */
public final class DimensUtils {
    private DimensUtils() {
    }

    public static float dip2px(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
