/*
 * Declares an empty final class without any members or behaviour.
 */
package app.editor.layer;

public final class LayerStub {
}
