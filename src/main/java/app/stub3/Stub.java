/*
 * Declares an empty, final class that has no members and cannot be subclassed.
 */
package app.stub3;

public final class Stub {}
