/*
 * Null and zero-size both count as empty, so callers need no separate null check.
 */
package core.base.util;

/**
 * Emptiness checks for the title helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(java.util.Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
