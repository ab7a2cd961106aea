package app.mvp.presenter;

import androidx.annotation.NonNull;

/**
 *
 * A bridge to connect presenter with View.
 *
 */
public interface PresenterOwner<P extends Presenter<V>, V extends MvpView> {
    /**
     * Returns the presenter.
     *
     * @return The {@link Presenter} for this view
     */
    @NonNull
    P getPresenter();

    /**
     * Returns the {@link MvpView} for the presenter.
     *
     * @return The view associated with this owner.
     */
    V getView();
}
