package com.template.edit.videoeditor.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A waiting dialog with a title and a spinner, shown while the editor works.
 */
public class VeLoadingDialog extends DialogFragment {

    private String mTitle;
    private boolean mShowing;
    private boolean mDismissible;
    private IVeLoadingCancelListener mCancelListener;

    public interface IVeLoadingCancelListener {
        void onDismiss(VeLoadingDialog veLoadingDialog);
    }

    public void setCancelListener(IVeLoadingCancelListener listener) {
        mCancelListener = listener;
    }

    /**
     * Whether back and outside taps may dismiss the dialog; it can't by default.
     */
    public void setDismissible(boolean dismissible) {
        mDismissible = dismissible;
    }

    public void setCancelOutsize(boolean cancelOutside) {
        setDismissible(cancelOutside);
    }

    public void setFullScreen() {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setMessage(mTitle);
        dialog.setIndeterminate(true);
        setCancelable(mDismissible);
        return dialog;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * A dialog that was only hidden is shown again rather than added a second time.
     */
    public void show(FragmentActivity activity, String tag) {
        mShowing = true;
        if (isAdded() && getDialog() != null) {
            getDialog().show();
            return;
        }
        show(activity.getSupportFragmentManager(), tag);
    }

    public void show(Fragment fragment, String tag) {
        show(fragment.requireActivity(), tag);
    }

    /**
     * Hides the dialog and keeps it for the next show.
     */
    public void hide() {
        mShowing = false;
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        mShowing = false;
        if (mCancelListener != null) {
            mCancelListener.onDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        mShowing = false;
        dismissAllowingStateLoss();
    }
}
