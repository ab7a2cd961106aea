/*
 * Declares a final class with no declared fields or methods, like EmptyMarker.
 */
package app.http.request;

public final class HttpMarker {}
