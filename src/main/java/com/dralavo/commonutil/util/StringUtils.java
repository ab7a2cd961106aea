package com.dralavo.commonutil.util;

/**
 * String helpers of the common utilities.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
