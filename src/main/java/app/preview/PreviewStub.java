/*
 * Final empty class with no members; it cannot be subclassed.
 */
package app.preview;

public final class PreviewStub {
}
