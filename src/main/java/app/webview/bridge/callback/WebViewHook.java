/*
 * Declares an empty interface with no methods.
 */
package app.webview.bridge.callback;

public interface WebViewHook {
}
