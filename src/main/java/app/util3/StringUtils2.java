package app.util3;

public class StringUtils2 {

    /**
     * Null, empty and whitespace-only strings all count as blank, e.g. "   " returns true.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

}
