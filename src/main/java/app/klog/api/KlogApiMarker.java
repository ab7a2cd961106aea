/*
 * Declares an empty final class with no members and no behavior.
 */
package app.klog.api;

public final class KlogApiMarker {}
