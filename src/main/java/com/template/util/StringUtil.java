/*
 * Tells whether text is null or has no characters.
 */
package com.template.util;

/**
 * String checks.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
