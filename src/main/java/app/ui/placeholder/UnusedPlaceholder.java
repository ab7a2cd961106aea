/*
 * Declares an empty final class with no fields or methods.
 */
package app.ui.placeholder;

public final class UnusedPlaceholder {
}
