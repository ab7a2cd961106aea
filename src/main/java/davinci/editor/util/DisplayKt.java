/*
 * Context helpers that read the display metrics of the context's resources: one converts a dp
 * value to pixels, and the others return the screen size in pixels. Each throws on a null context.
 */
package davinci.editor.util;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class DisplayKt {
    public static final float dp(@NotNull Context context, float f) {
        Intrinsics.checkNotNullParameter(context, "$this$dp");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // No rounding is applied: with density 2.0, dp(context, 16f) returns 32.0.
        return f * resources.getDisplayMetrics().density;
    }

    public static final int getScreenHeight(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$getScreenHeight");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Pixel count taken directly from the current display metrics.
        return resources.getDisplayMetrics().heightPixels;
    }

    public static final int getScreenWidth(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "$this$getScreenWidth");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        return resources.getDisplayMetrics().widthPixels;
    }

}
