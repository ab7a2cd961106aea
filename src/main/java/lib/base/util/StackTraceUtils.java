package lib.base.util;

/**
 * Small text checks of the base library.
 */
public final class StackTraceUtils {

    private StackTraceUtils() {
    }

    /**
     * A listener type that the library's callers implement.
     */
    public interface Callback {
    }

    /**
     * True for null or "" text; whitespace counts as content.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for a null or empty array.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * True when a page passed no usable parameter: null or blank text.
     */
    public static boolean isInvalidParam(String param) {
        return param == null || param.trim().length() == 0;
    }
}
