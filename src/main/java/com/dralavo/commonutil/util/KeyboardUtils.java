package com.dralavo.commonutil.util;

import android.app.Activity;

/**
 * Hides the soft keyboard of a screen (lib.common.util.keyboard.KeyboardUtils does the work).
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        lib.common.util.keyboard.KeyboardUtils.hideSoftKeyboard(activity);
    }
}
