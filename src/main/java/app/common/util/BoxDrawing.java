/*
 * Holds box-drawing marker strings plus backslash-prefixed variants of them.
 */
package app.common.util;

/** Box-drawing marker strings. */
public class BoxDrawing {
    public static String CORNER_TOP_LEFT_AT = "┌@";
    public static String VERTICAL_BAR = "│";
    public static String CORNER_TOP_RIGHT = "┐";

    /**
     * Each _ESC value is two backslash characters followed by its marker, fixed at class
     * initialisation, so later reassigning the public fields leaves them unchanged.
     */
    private static final String CORNER_TOP_LEFT_AT_ESC  = "\\\\" + CORNER_TOP_LEFT_AT;
    private static final String VERTICAL_BAR_ESC        = "\\\\" + VERTICAL_BAR;
    private static final String CORNER_TOP_RIGHT_ESC    = "\\\\" + CORNER_TOP_RIGHT;
}
