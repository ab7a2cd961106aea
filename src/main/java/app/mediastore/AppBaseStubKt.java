/*
 * Declares an empty final class with no members and no behavior.
 */
package app.mediastore;

public final class AppBaseStubKt {
}
