/*
 * Declares an empty final class, with no fields or behaviour.
 */
package app.editor.layer;

public final class LayerPlaceholder {
}
