/*
 * Declares an empty final class with no fields or methods.
 */
package app.marker.third;

public final class EmptyHolderD {
}
