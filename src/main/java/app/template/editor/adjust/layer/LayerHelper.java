/*
 * Declares an empty final class with no members or behaviour.
 */
package app.template.editor.adjust.layer;

public final class LayerHelper {
}
