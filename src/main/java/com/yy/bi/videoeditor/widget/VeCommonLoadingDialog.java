package com.yy.bi.videoeditor.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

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

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(new ProgressBar(requireContext()));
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

    public void hide() {
        if (shown) {
            shown = false;
            dismissAllowingStateLoss();
        }
    }
}
