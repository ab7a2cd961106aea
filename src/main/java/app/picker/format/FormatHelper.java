/*
 * Declares an empty public class, with no state or behaviour.
 */
package app.picker.format;

public class FormatHelper {
}
