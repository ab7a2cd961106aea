package com.template.edit.videoeditor.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A waiting dialog with a title and a spinner, shown while the editor works.
 */
public class VeLoadingDialog extends DialogFragment {

    private String mTitle;
    private boolean mShowing;

    public void setTitle(String title) {
        mTitle = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(mTitle);
        dialog.setIndeterminate(true);
        setCancelable(false);
        return dialog;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show(FragmentActivity activity, String tag) {
        mShowing = true;
        show(activity.getSupportFragmentManager(), tag);
    }

    public void hide() {
        dismiss();
    }

    @Override
    public void dismiss() {
        mShowing = false;
        dismissAllowingStateLoss();
    }
}
