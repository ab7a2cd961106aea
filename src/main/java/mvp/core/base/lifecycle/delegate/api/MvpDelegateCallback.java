package mvp.core.base.lifecycle.delegate.api;

/**
 * What a screen hands its MvpDelegate: the presenter it holds and the view it is.
 */
public interface MvpDelegateCallback<P extends MvpPresenter<V>, V extends MvpView> {
    P getActivePresenter();

    V getMvpView();
}
