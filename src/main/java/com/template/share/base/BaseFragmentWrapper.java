/*
 * Variant of BaseFragment that shows a BiuLoadingView kept in its own field, so these overrides
 * never create the base class's CommonLoadingView.
 */
package com.template.share.base;

import android.view.View;

import com.template.util.loadingView.BiuLoadingView;

/**
 * Description:BaseFragmentWrapper<br>
 * Function: base fragment that shows a BiuLoadingView as its loading view
 */
public abstract class BaseFragmentWrapper extends BaseFragment {

    private BiuLoadingView mLoadingView;

    @Override
    public void showLoadingView(String hintStr) {
        // The hint text is set only when the view is created; later calls show it with the first
        // text, and a null hint is passed by showLoadingView().
        if (mLoadingView == null) {
            mLoadingView = new BiuLoadingView(getContext());
            mLoadingView.setLoadingText(hintStr);
            mLoadingView.attachToParent(getActivity());
        }

        mLoadingView.show();
    }

    @Override
    public void showLoadingView() {
        showLoadingView(null);
    }

    @Override
    public void hideLoadingView() {
        // Hides only while the view is visible; does nothing if it was never shown.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.hide();
        }
    }
}
