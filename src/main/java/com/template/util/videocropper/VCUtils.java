package com.template.util.videocropper;

import android.content.Context;

/**
 * Helpers of the video cropper views.
 */
public final class VCUtils {
    private VCUtils() {
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
