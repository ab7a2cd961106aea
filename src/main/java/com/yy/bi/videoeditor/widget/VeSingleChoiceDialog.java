/*
 * Wraps a system single-choice list in a dialog. Set the items and the checked index, and
 * optionally a listener, before calling show.
 */
package com.yy.bi.videoeditor.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list of choices with the current one checked; a tap hands the dialog, the index and the item's
 * text to the listener.
 */
public class VeSingleChoiceDialog {

    public interface OnItemChoiceListener {
        void onItemChoice(DialogInterface dialog, int which, String item);
    }

    private final Activity activity;
    private List<String> items;
    /**
     * -1 checks no item.
     */
    private int checkedIndex = -1;
    private OnItemChoiceListener listener;

    public VeSingleChoiceDialog(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<String> items, int checkedIndex) {
        this.items = items;
        this.checkedIndex = checkedIndex;
    }

    public void setOnItemChoiceListener(OnItemChoiceListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The item names are copied into an array once, so the listener is passed the text that
        // was shown.
        String[] names = items.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, checkedIndex, (dialog, which) -> {
                    if (listener != null) {
                        listener.onItemChoice(dialog, which, names[which]);
                    } else {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
