/*
 * Base fragment that holds a Sly subscription from onCreate to onDestroy and manages at most one
 * loading dialog through showLoading and hideLoading. On destroy it also closes any open dialog
 * and disposes the disposable when set.
 */
package com.template.edit.videoeditor.component;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.template.edit.videoeditor.dialog.VeLoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;

import tv.athena.core.sly.SlyBridge;

public class BaseFragment extends RxFragment {

    /**
     * Null whenever no dialog is showing; dismissLoadingDialog always resets it.
     */
    public VeLoadingDialog loadingDialog;
    public CompositeDisposable disposable;

    public final void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        // Allowing state loss lets dismissal run after onSaveInstanceState without throwing.
        loadingDialog.dismissAllowingStateLoss();
        loadingDialog = null;
    }

    public synchronized void hideLoading() {
        if (loadingDialog == null){
            return;
        }
        dismissLoadingDialog();
    }


    public synchronized void showLoading(boolean cancelable) {
        // Any existing dialog is dismissed first, so a new one is always built and carries the
        // cancelable flag from this call.
        dismissLoadingDialog();
        if (loadingDialog == null){
            loadingDialog = new VeLoadingDialog();
            loadingDialog.setDismissible(cancelable);
        }
        loadingDialog.show(getActivity(), "loading dialog");
    }

    /**
     * True only while the fragment is attached and its view exists, so later callbacks can check
     * this before touching views.
     */
    public boolean isViewAlive() {
        return isAdded() && getView() != null;
    }

    public void showToast(String message) {
        com.template.util.toast.ToastUtil.showToast(message);
    }

    public void disposeSubscription() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlyBridge.INSTANCE.subscribe(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SlyBridge.INSTANCE.unSubscribe(this);
        // Closes a loading dialog left open so it does not outlive the fragment.
        hideLoading();
        disposeSubscription();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
