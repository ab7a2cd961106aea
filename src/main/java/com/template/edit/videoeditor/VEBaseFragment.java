/*
 * Provides a base fragment with three pieces of shared state: a main-thread Handler created on
 * first use, a loading dialog that can be shown at once or after a delay, and a set of HTTP
 * request ids that are cancelled when the fragment is destroyed. showProgressViewDelay schedules
 * one reused Runnable that calls showProgressView with no parent view. hideProgressView and
 * onDestroy both remove that pending Runnable first, so a scheduled show cannot open the dialog
 * after a hide or after destruction. The dialog is built on the first show and its reference is
 * dropped when it is hidden while showing. updateProgress only retitles a dialog that is on
 * screen.
 */
package com.template.edit.videoeditor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.template.common.network.http.HttpMasterV2;
import com.template.edit.videoeditor.dialog.VeLoadingDialog;

import shared.app.util.res.ResourceHelper;
import shared.module.common.log.Logger;

import java.util.Collection;
import java.util.HashSet;

import tv.athena.core.sly.Sly;

public class VEBaseFragment extends Fragment {
    private static final String TAG = "VEBaseFragment";
    /**
     * Filled by addHttpTask or directly by subclasses; as a HashSet, a repeated id is stored once,
     * and every non-null id is cancelled in onDestroy.
     */
    public Collection<Long> mHttpTasks = new HashSet<>();

    private VeLoadingDialog mProgressDialog;

    private Handler mHandler;

    /**
     * Kept as a field so removeCallbacks can match the exact instance that was posted; null means
     * no delayed show is pending.
     */
    private Runnable mShowProgressViewDelayRunnable;


    public void addHttpTask(long taskId) {
        mHttpTasks.add(taskId);
    }

    public Handler getHandler() {
        // Bound to the main looper, so every Runnable posted through it runs on the UI thread.
        if (mHandler == null) { //如果外界要求Handler，但是这个Handler此时为null的时候
            mHandler = new Handler(Looper.getMainLooper()); //那么创建一个Handler
        }
        return mHandler;
    }

    public void hideProgressView() {
        // Removing the pending delayed show comes first; without it, a show scheduled before this
        // call would reopen the dialog afterwards.
        if (mShowProgressViewDelayRunnable != null) {
            getHandler().removeCallbacks(mShowProgressViewDelayRunnable);
            mShowProgressViewDelayRunnable = null;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
            // Clearing the reference makes the next showProgressView build a fresh dialog.
            mProgressDialog = null;
        }
    }

    public boolean isProgressViewShowing() {
        return (mProgressDialog != null && mProgressDialog.isShowing());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mShowProgressViewDelayRunnable != null) {
            getHandler().removeCallbacks(mShowProgressViewDelayRunnable);
            mShowProgressViewDelayRunnable = null;
        }

        // Each recorded request is cancelled so no response arrives for a destroyed fragment; null
        // ids are skipped.
        for (Long reqId : mHttpTasks) {
            if (reqId != null) {
                HttpMasterV2.INSTANCE.cancel(reqId);
            }
        }
        Sly.Companion.unSubscribe(this);
    }

    private void showProgressViewNoView(VeLoadingDialog.CancelListener cancelListener) {
        showProgressView(cancelListener, null);
    }


    public void showProgressView(VeLoadingDialog.CancelListener cancelListener, View parentView) {
        Activity activity = getLifecycleActivity();
        // A new dialog is built only while the activity is alive and not finishing; an existing
        // dialog is reshown without this check.
        if (mProgressDialog == null) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            mProgressDialog = VeLoadingDialog.Companion.newInstance(ResourceHelper.getInstance().getString(-50));
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show(this, "ve base fragemnt loading show");
                // The listener is set after show, so if show throws, the error is only logged and
                // the listener stays unset.
                mProgressDialog.setCancelListener(cancelListener);
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    public void showProgressViewDelay(int delay,
                                      VeLoadingDialog.CancelListener cancelListener) {
        // The listener is captured only when the Runnable is created. For example, a call with
        // listener A and then a call with B before A's show fires reschedules the same Runnable,
        // which still uses A until a hide or destroy clears it.
        if (mShowProgressViewDelayRunnable == null) {
            mShowProgressViewDelayRunnable =
                    () -> showProgressViewNoView(cancelListener);
        }

        getHandler().removeCallbacks(mShowProgressViewDelayRunnable);
        // The delay is in milliseconds; removing first means repeated calls restart the wait
        // instead of queueing several shows.
        getHandler().postDelayed(mShowProgressViewDelayRunnable, delay);
    }

    public void updateProgress(int progress) {
        Activity activity = getLifecycleActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // For a progress of 45 the title becomes "45%"; the value is not clamped to 0..100.
            mProgressDialog.setTitle(progress + "%");
        }
    }
}
