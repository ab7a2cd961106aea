/*
 * Declares an empty final class with no fields or methods.
 */
package app.marker.first;

public final class EmptyHolderB {
}
