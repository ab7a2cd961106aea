package app.mvp.presenter;

import android.os.Bundle;

/**
 * A delegate for the presenter lifecycle.
 * It delegates Activity's onCreate
 */
public class PresenterDelegate<P extends Presenter<V>, V extends MvpView> {

    public PresenterOwner<P, V> owner;

    /**
     * Creates a delegate for the given owner for the purpose of delegating
     * {@link android.app.Activity#onCreate(android.os.Bundle)} to the Presenter that this owner
     * manages.
     *
     */
    public PresenterDelegate(PresenterOwner<P, V> owner) {
        this.owner = owner;
    }


    /**
     * If the owner is itself a view, attaches its view to its presenter and passes the saved state on.
     *
     * @param savedInstanceState a Bundle with saved State or null
     */
    public void onCreate(Bundle savedInstanceState) {
        // Checks the owner's runtime class; owners that are not an MvpView skip both attaching and
        // onCreate, so the presenter never receives the saved state.
        if (MvpView.class.isAssignableFrom(owner.getClass())) {
            owner.getPresenter().attachView(owner.getView());
            owner.getPresenter().onCreate(savedInstanceState);
        }
    }


    /**
     * Creates a new presenter instance from the owner's generic type.
     *
     * @return the new presenter instance
     */
    public P getPresenter() {
        // Each call builds a fresh presenter by reflection instead of returning the owner's
        // current one.
        return PresenterFactory.instantiatePresenter(owner.getClass());
    }
}
