/*
 * Adds a presenter to the base activity. The presenter is created through a lazily built
 * MvpDelegate before super.onCreate. Each later lifecycle callback is forwarded to the presenter
 * after the superclass has handled it.
 */
package com.template.edit.videoeditor.base.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import mvp.core.base.lifecycle.delegate.api.MvpView;
import mvp.core.base.lifecycle.delegate.api.MvpDelegate;
import app.core.biz.edit.mvp.contract.MvpHost;
import mvp.core.base.lifecycle.delegate.api.MvpPresenter;

/**
 * 先 createPresenter 再调用 super.onCreate 与 savaInstanceState 二次初始化相匹配
 */
public abstract class BaseMvpActivity<P extends MvpPresenter<V>, V extends MvpView>
        extends BaseActivity implements MvpHost<P, V> {

    public P mPresenter;
    private MvpDelegate<P, V> mMvpInnerDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getPresenter only returns the field, so the lifecycle forwarding below depends on the
        // presenter being created at this point.
        createPresenter();
        getMvpDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    public P createPresenter() {
        if (mPresenter == null) {
            // Created only when absent, so a presenter given earlier through setPresenter is kept
            // rather than replaced.
            mPresenter = getMvpDelegate().createPresenter();
        }
        return mPresenter;
    }

    public MvpDelegate<P, V> getMvpDelegate() {
        if (mMvpInnerDelegate == null) {
            // The delegate gets this activity as its host and is built once, on first access.
            mMvpInnerDelegate = new MvpDelegate<P, V>(this);
        }
        return mMvpInnerDelegate;
    }

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast: a subclass must itself implement V, or a ClassCastException appears
        // where the result is used as V.
        return (V) this;
    }

    @Override
    @NonNull
    public P getPresenter() {
        return mPresenter;
    }

    public void setPresenter(@NonNull P presenter) {
        mPresenter = presenter;
    }

}
