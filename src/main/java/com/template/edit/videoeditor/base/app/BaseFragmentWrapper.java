/*
 * Gives fragments a lazily created BiuLoadingView that is attached to the host activity; hide acts
 * only while the view is visible.
 */
package com.template.edit.videoeditor.base.app;

import android.view.View;
import android.widget.RelativeLayout;

import com.template.edit.videoeditor.base.mvp.BaseFragment;
import com.template.util.loadingView.BiuLoadingView;

/**
 * @描述: BaseFragment装饰类
 */
public abstract class BaseFragmentWrapper extends BaseFragment {

    private BiuLoadingView mLoadingView;

    @Override
    public void hideLoadingView() {
        RelativeLayout relativeLayout = this.mLoadingView;
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE) {
            this.mLoadingView.hide();
        }
    }

    @Override
    public void showLoadingView(String text) {
        if (this.mLoadingView == null) {
            // Needs the fragment to be attached, since the view is built from getContext and
            // attached to getActivity. The text is set only on first creation.
            BiuLoadingView biuLoadingView = new BiuLoadingView(getContext());
            this.mLoadingView = biuLoadingView;
            biuLoadingView.setLoadingText(text);
            this.mLoadingView.attachToParent(getActivity());
        }
        this.mLoadingView.show();
    }

    @Override
    public void showLoadingView() {
        showLoadingView(null);
    }
}
