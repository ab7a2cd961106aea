package com.template.util;

/**
 * Text checks for the app's utilities.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean equal(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The text with each place that holds key (any case) coloured, for search results.
     */
    public static CharSequence getHighlightText(String text, String key) {
        if (isEmpty(text) || isEmpty(key)) {
            return text;
        }
        android.text.SpannableString span = new android.text.SpannableString(text);
        String lower = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        for (int i = lower.indexOf(lowerKey); i >= 0; i = lower.indexOf(lowerKey, i + lowerKey.length())) {
            span.setSpan(new android.text.style.ForegroundColorSpan(0xFF26A69A), i, i + lowerKey.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
