package com.yy.bi.videoeditor.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A spinner over the screen while the camera opens or a recording is converted.
 */
public class VeCommonLoadingDialog extends DialogFragment {
    /** Set from show until hide, also while the showing transaction is still pending. */
    private boolean shown;
    /** The text under the spinner: the message, or the progress once one is reported. */
    private String message = "";
    private TextView messageView;
    private DialogInterface.OnDismissListener dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(new ProgressBar(requireContext()));
        messageView = new TextView(requireContext());
        messageView.setText(message);
        content.addView(messageView);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void showDialog(FragmentActivity activity, String tag) {
        if (!shown) {
            shown = true;
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    public void show(Fragment fragment, String tag) {
        if (!shown && fragment.isAdded()) {
            shown = true;
            show(fragment.getChildFragmentManager(), tag);
        }
    }

    // the text under the spinner; it may change while the dialog shows
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setProgressText(String text) {
        setMessage(text);
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public boolean isShowing() {
        return shown;
    }

    public void show(FragmentActivity activity, String tag) {
        showDialog(activity, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void hide() {
        if (shown) {
            shown = false;
            dismissAllowingStateLoss();
        }
    }
}
