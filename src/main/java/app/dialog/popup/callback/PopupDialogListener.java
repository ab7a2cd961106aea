/*
 * Declares an empty listener interface with no methods to implement.
 */
package app.dialog.popup.callback;

public interface PopupDialogListener {
}
