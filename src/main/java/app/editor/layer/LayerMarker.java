/*
 * Declares an empty final class that has no fields or methods.
 */
package app.editor.layer;

public final class LayerMarker {
}
