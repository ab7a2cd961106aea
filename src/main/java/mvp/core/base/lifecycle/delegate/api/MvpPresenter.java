package mvp.core.base.lifecycle.delegate.api;

import android.os.Bundle;

/**
 * A presenter that follows its view's lifecycle; the view is attached before onCreate.
 */
public class MvpPresenter<V extends MvpView> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
