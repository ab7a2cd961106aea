/*
 * Declares an empty, final class with no fields or methods.
 */
package app.marker3;

public final class Marker {}
