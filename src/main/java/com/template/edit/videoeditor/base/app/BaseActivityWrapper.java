/*
 * Extends BaseActivity with HTTP request cancellation, a destroyed flag and a BiuLoadingView-based
 * loading indicator that replaces the base one. Callers register request ids with addHttpTask
 * while the activity lives. onDestroy first runs the base teardown, then sets the flag that
 * hasDestroy reads and cancels every registered id through HttpMasterV2. The action bar and status
 * bar hooks restyle both bars while BaseActivity.onCreate runs.
 */
package com.template.edit.videoeditor.base.app;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.template.common.network.http.HttpMasterV2;
import com.template.edit.R;
import com.template.edit.videoeditor.base.mvp.BaseActivity;
import com.template.util.loadingView.BiuLoadingView;
import com.template.util.widget.AppActionbar;

import base.common.util.ColorUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Collection;
import java.util.HashSet;

/**
 * @描述: BaseActivity装饰类
 */
public abstract class BaseActivityWrapper extends BaseActivity {

    /**
     * Backed by a HashSet, so a repeated id is kept once. Ids are never removed, so onDestroy
     * cancels every id ever added.
     */
    public Collection<Long> mHttpTasks = new HashSet<>();
    private boolean mIsDestroy;
    /**
     * Separate from BaseActivity's private loading view; the show and hide overrides here use only
     * this one.
     */
    private BiuLoadingView mLoadingView;

    public void addHttpTask(long taskId) {
        this.mHttpTasks.add(taskId);
    }

    public boolean hasDestroy() {
        return this.mIsDestroy;
    }

    @Override
    public void hideLoadingView() {
        BiuLoadingView biuLoadingView = this.mLoadingView;
        if (biuLoadingView != null) {
            biuLoadingView.hide();
        }
    }

    @Override
    public void initActionBar(AppActionbar appActionbar) {
        if (appActionbar != null) {
            appActionbar.setBackgroundColor(ColorUtils.getColor(R.color.colorPrimary));
            appActionbar.setLeftIcon(R.drawable.actionbar_arrow_selector);
        }
    }

    @Override
    public void initImmersionBar(ImmersionBar immersionBar) {
        // Runs inside BaseActivity.initFeature before ImmersionBar.init, so these settings take
        // effect. Below API 23 the status bar color is replaced by the half-transparent resource,
        // matching the base fallback.
        immersionBar.statusBarColorInt(-1);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mImmersionBar.statusBarColor(R.color.color_status_bar_half_transparent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mIsDestroy = true;
        for (Long taskId : this.mHttpTasks) {
            if (taskId != null) {
                HttpMasterV2.INSTANCE.cancel(taskId);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoadingView(String text) {
        // The text is applied only when the view is first created; later calls reuse the view and
        // keep the first text.
        if (this.mLoadingView == null) {
            BiuLoadingView biuLoadingView = new BiuLoadingView(this);
            this.mLoadingView = biuLoadingView;
            biuLoadingView.setLoadingText(text);
            this.mLoadingView.attachToParent(this);
        }
        this.mLoadingView.show();
    }

    @Override
    public void showLoadingView() {
        showLoadingView(null);
    }
}
