// Stand-in for the maker's SDK string helper (com.yy.mobile.util.StringUtils): lenient number parsing.
package com.yy.mobile.util;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The integer in text, or 0 when text is null or no integer.
     */
    public static int safeParseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
