/*
 * Final empty class with no members; it cannot be subclassed.
 */
package app.util2;

public final class ReservedMarker {
}
