/*
 * Declares an empty final class with no fields or methods.
 */
package app.marker.second;

public final class EmptyHolderC {
}
