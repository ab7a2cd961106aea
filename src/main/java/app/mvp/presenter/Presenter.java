package app.mvp.presenter;

import android.os.Bundle;

/**
 * The base presenter: holds the view it works for. Subclasses start their work in onCreate.
 */
public class Presenter<V extends MvpView> {

    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }
}
