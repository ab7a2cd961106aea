package app.main.util;

/**
 * Text checks for request building.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
