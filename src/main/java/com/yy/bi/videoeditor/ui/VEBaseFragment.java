package com.yy.bi.videoeditor.ui;

import androidx.annotation.Nullable;

/**
 * The editor's base fragment: the video editor's base, whose progress dialog shows while an
 * effect loads.
 */
public class VEBaseFragment extends com.ai.material.videoeditor3.ui.VEBaseFragment {

    public void showLoadingView(@Nullable String msg, @Nullable DismissListener listener) {
        showProgressDialog(msg, listener);
    }

    public void hideLoadingView() {
        hideProgressDialog();
    }
}
