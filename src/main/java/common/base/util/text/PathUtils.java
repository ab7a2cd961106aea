package common.base.util.text;

/**
 * Text helpers.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
