/*
 * Declares an empty, final class with no state or behavior.
 */
package app.transfer;

public final class Holder {}
