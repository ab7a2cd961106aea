/*
 * Declares an empty final class with no fields or methods.
 */
package app.dialog.priority;

public final class PopupDialogStub {
}
