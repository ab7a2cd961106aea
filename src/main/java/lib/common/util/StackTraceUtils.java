/*
 * Null counts as empty here: a list with no elements or text of length 0 is empty, and
 * whitespace-only text is not.
 */
package lib.common.util;

import java.util.List;

/**
 * Emptiness checks of lists and text.
 */
public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
