package app.core.biz.edit.mvp.contract;

import mvp.core.base.lifecycle.delegate.api.MvpDelegateCallback;
import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;

/**
 * A screen that hosts a presenter: its MvpDelegate attaches it to the presenter that the screen
 * hands out.
 */
public interface MvpHost<P extends MvpPresenter<V>, V extends MvpView> extends MvpDelegateCallback<P, V> {
    P getPresenter();

    @Override
    default P getActivePresenter() {
        return getPresenter();
    }
}
