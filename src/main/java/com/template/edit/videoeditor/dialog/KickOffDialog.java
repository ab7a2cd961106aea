/*
 * Builds a plain AlertDialog with the kick-off message and a confirm button whose null listener
 * only closes it. show(FragmentManager) adds it under TAG.
 */
package com.template.edit.videoeditor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.template.edit.R;

/**
 * Tells the user that the account was signed out because it signed in elsewhere.
 */
public class KickOffDialog extends DialogFragment {
    /**
     * The tag the dialog is added under, so callers can find it with findFragmentByTag.
     */
    public static final String TAG = "KickOffDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.kick_off_tips)
                .setPositiveButton(R.string.btn_confirm, null)
                .create();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, TAG);
    }
}
