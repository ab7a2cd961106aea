/*
 * Null-tolerant text checks: null is empty and blank, whitespace-only text is blank.
 */
package app.sdk.api.util;

/**
 * Text checks of the SDK.
 */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
