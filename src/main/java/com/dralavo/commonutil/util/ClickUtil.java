package com.dralavo.commonutil.util;

import android.view.View;

/**
 * The click guard of the video pages: the same rule as {@link FastClickUtil}.
 */
public final class ClickUtil {
    private ClickUtil() {
    }

    public static boolean isFastClick(View view) {
        return FastClickUtil.isFastClick(view);
    }
}
