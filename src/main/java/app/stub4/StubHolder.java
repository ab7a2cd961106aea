/*
 * Declares an empty final class with no members and no behavior.
 */
package app.stub4;

public final class StubHolder {}
