/*
 * Declares a class with no fields or methods, only its implicit constructor.
 */
package webview.types;

public class EmptyHolder {
}
