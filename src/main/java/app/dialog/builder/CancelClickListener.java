/*
 * Cancel-button click handler for a DialogImpl: it dismisses the dialog, then passes which 1 to
 * the stored listener if one is set.
 */
package app.dialog.builder;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public DialogImpl dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (DialogImpl.getClickListener(dialog) != null) {
            DialogImpl.getClickListener(dialog).onClick(DialogImpl.getDialog(dialog), 1);
        }
    }
}
