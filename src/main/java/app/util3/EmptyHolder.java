/*
 * Declares a final class with no fields, constructors or methods.
 */
package app.util3;

public final class EmptyHolder {
}
