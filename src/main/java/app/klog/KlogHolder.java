/*
 * Declares an empty final class with no members and no behavior.
 */
package app.klog;

public final class KlogHolder {}
