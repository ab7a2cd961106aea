/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.webview.bridge;

public final class EffectApplier {
}
