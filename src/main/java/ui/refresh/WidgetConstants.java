/*
 * Declares an empty final class that has no fields or methods.
 */
package ui.refresh;

public final class WidgetConstants {
}
