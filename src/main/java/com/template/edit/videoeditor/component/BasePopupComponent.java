package com.template.edit.videoeditor.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A panel that pops up over a screen as a dialog; mContext is the host that it is attached to.
 */
public class BasePopupComponent extends DialogFragment {
    public Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Gives the panel's window the host's system bar look, so that showing it changes neither
     * the status bar nor the navigation bar.
     */
    public void refreshWindow() {
        if (getDialog() == null || getDialog().getWindow() == null || getActivity() == null) {
            return;
        }
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                getActivity().getWindow().getDecorView().getSystemUiVisibility());
    }

    /**
     * Closes the panel, also after the host saved its state.
     */
    public void hide() {
        dismissAllowingStateLoss();
    }
}
