/*
 * Returns true for null or length-zero text; whitespace-only text counts as content.
 */
package lib.core.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
