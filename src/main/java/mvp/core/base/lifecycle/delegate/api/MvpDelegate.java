package mvp.core.base.lifecycle.delegate.api;

import android.os.Bundle;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter that a screen names as its first type argument and attaches the screen
 * to it.
 */
public class MvpDelegate<P extends MvpPresenter<V>, V extends MvpView> {
    public final MvpDelegateCallback<P, V> callback;

    public MvpDelegate(MvpDelegateCallback<P, V> callback) {
        this.callback = callback;
    }

    /**
     * The presenter class is the first type argument that the nearest parameterised superclass of
     * the screen gives; a screen that gives none gets a plain MvpPresenter.
     */
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && MvpPresenter.class.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return (P) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create presenter " + arg, e);
                    }
                }
            }
        }
        return (P) new MvpPresenter<V>();
    }

    public void onCreate(Bundle savedInstanceState) {
        P presenter = callback.getActivePresenter();
        presenter.attachView(callback.getMvpView());
        presenter.onCreate(savedInstanceState);
    }
}
