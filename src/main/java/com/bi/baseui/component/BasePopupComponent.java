package com.bi.baseui.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A panel that pops up over an editing screen as a dialog; context is the host it is attached to.
 */
public class BasePopupComponent extends DialogFragment {
    public Context context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
