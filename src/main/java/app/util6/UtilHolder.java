/*
 * Empty final class with no fields or methods in package app.util6.
 */
package app.util6;

public final class UtilHolder {
}
