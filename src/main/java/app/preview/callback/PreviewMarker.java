/*
 * Empty interface that declares no methods.
 */
package app.preview.callback;

public interface PreviewMarker {
}
