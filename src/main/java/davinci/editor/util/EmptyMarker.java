/*
 * Declares an empty final class with no fields or methods.
 */
package davinci.editor.util;

public final class EmptyMarker {
}
