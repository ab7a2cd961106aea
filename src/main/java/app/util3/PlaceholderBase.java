/*
 * Declares an empty, non-final class with no fields or methods.
 */
package app.util3;

public class PlaceholderBase {
}
