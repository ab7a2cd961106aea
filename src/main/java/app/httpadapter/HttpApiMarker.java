/*
 * Declares an empty final class with no members and no behavior.
 */
package app.httpadapter;

public final class HttpApiMarker {}
