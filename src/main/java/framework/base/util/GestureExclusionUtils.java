package framework.base.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.List;

/**
 * Sets the areas of a view where the system back gesture is not taken, on Android 10 and later.
 */
public final class GestureExclusionUtils {
    private GestureExclusionUtils() {
    }

    public static void setExclusionRects(View view, List<Rect> rects) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setSystemGestureExclusionRects(rects);
        }
    }
}
