/*
 * Declares an empty final class with no members and no behavior.
 */
package app.marker4;

public final class MarkerHolder {}
