/*
 * Empty class that declares no fields or methods.
 */
package app.preview;

public class PreviewPlaceholder {
}
