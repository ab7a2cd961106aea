package com.template.edit.videoeditor.component;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.template.list.R;
import com.template.util.NetworkUtils;
import com.template.util.share.DialogLinkManager;
import com.template.util.toast.ToastUtil;

/**
 * A page of a tabbed pager: told when its tab is picked, it checks the network before a request
 * (a toast says when there is none), shows an empty or error state in its status views (a tap on
 * them retries when the page gives a retry listener) and hides them when its data comes.
 */
public class BaseLinkFragment extends BaseFragment {
    private DialogLinkManager dialogLinkManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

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

    public DialogLinkManager getDialogLinkManager() {
        if (dialogLinkManager == null) {
            dialogLinkManager = new DialogLinkManager(getActivity());
        }
        return dialogLinkManager;
    }

    public View.OnClickListener getRetryClickListener() {
        return null;
    }

    public View.OnClickListener getSearchClickListener() {
        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean canHandleClick() {
        return isViewAlive();
    }

    public void showEmpty(int imageRes, String text) {
        showEmptyState(getView(), imageRes, text);
    }

    public void hideRefreshing() {
        hideLoading();
    }

    /**
     * Shows the status views of root (status_container, status_img, status_tv) with the picture
     * and text.
     */
    public void showEmptyState(View root, int imageRes, String text) {
        if (root == null) {
            return;
        }
        View container = root.findViewById(R.id.status_container);
        ImageView image = root.findViewById(R.id.status_img);
        TextView textView = root.findViewById(R.id.status_tv);
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(getRetryClickListener());
        if (image != null) {
            image.setImageResource(imageRes);
        }
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Called by the hosting screen when back is pressed; pages that act on it override this.
     */
    public void onBackPressed() {
    }

    public void hideStatusView() {
        View root = getView();
        View container = root == null ? null : root.findViewById(R.id.status_container);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void hideStatus() {
        hideStatusView();
    }
}
