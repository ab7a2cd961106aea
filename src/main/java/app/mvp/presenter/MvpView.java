package app.mvp.presenter;

/**
 * View side of a {@link Presenter}.
 */
public interface MvpView {
}
