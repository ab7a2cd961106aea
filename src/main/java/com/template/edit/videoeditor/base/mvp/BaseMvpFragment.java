/*
 * Links a fragment to an MVP presenter through a delegate that is created on first use, with the
 * fragment itself as its callback. onCreate has the delegate create the presenter, then passes the
 * saved state to the delegate. Each later lifecycle callback runs the superclass step first and
 * then forwards to the stored presenter. The fragment serves as its own view, so a subclass has to
 * implement V.
 */
package com.template.edit.videoeditor.base.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;

import mvp.core.base.lifecycle.delegate.api.MvpDelegate;
import mvp.core.base.lifecycle.delegate.api.MvpDelegateCallback;
import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;

public abstract class BaseMvpFragment<P extends MvpPresenter<V>, V extends MvpView> extends BaseFragment
        implements MvpDelegateCallback<P, V> {

    public MvpDelegate<P, V> mvpDelegate;
    public P presenter;

    // Lazily asks the delegate to create the presenter
    public P getPresenter() {
        if (presenter == null) {
            presenter = getMvpDelegate().createPresenter();
        }

        return presenter;
    }

    @NonNull
    public MvpDelegate<P, V> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new MvpDelegate<>(this);
        }

        return mvpDelegate;
    }

    @Override
    @NonNull
    public P getActivePresenter() {
        // Returns the field without creating anything, so it relies on onCreate having already run
        // getPresenter.
        return presenter;
    }

    @Override
    @NonNull
    public V getMvpView() {
        return (V) this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the delegate's onCreate so the presenter field is set before any later
        // callback reads it through getActivePresenter.
        getPresenter();
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivePresenter().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivePresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivePresenter().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivePresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivePresenter().onStop();
    }
}
