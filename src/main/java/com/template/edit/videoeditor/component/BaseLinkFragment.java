package com.template.edit.videoeditor.component;

import com.template.list.R;
import com.template.util.NetworkUtils;
import com.template.util.toast.ToastUtil;

/**
 * A page of a tabbed pager: told when its tab is picked, it checks the network before a request
 * (a toast says when there is none) and hides its status view when its data comes.
 */
public class BaseLinkFragment extends BaseFragment {

    /**
     * Called when the pager picks this page's tab; pages that reload on it override this.
     */
    public void onTabSelected(int position) {
    }

    public boolean checkNetToast() {
        if (getContext() != null && NetworkUtils.isNetworkAvailable(getContext())) {
            return true;
        }
        ToastUtil.showToast(R.string.str_network_not_capable);
        return false;
    }

    public void hideStatusView() {
    }

    public void hideStatus() {
        hideStatusView();
    }
}
