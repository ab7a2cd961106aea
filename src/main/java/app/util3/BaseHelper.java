/*
 * Declares an empty public class with no fields or methods.
 */
package app.util3;

public class BaseHelper {
}
