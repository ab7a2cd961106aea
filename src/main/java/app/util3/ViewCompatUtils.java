/*
 * Holds a method taking a view and exclusion rectangles whose body is empty, plus two empty nested
 * classes tagged with API levels 11 and 16.
 */
package app.util3;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

public class ViewCompatUtils {


    public static void applyExclusionRects(@NonNull View v, @NonNull List<Rect> rects) {
    }

    @TargetApi(11)
    public static class HoneycombCompat {
    }

    @TargetApi(16)
    public static class JellyBeanCompat {
    }
}
