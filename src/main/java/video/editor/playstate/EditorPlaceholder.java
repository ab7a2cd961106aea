/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package video.editor.playstate;

public final class EditorPlaceholder {
}
