/*
 * Null-tolerant checks for strings and arrays.
 */
package app.util3;

public class StringUtils2 {

    public static boolean isBlank(String s) {
        // trim() strips chars up to U+0020, so "  \t" is blank, but a non-breaking space is not.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls compare equal; null and any non-null string do not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }
}
