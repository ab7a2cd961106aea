package com.dralavo.arch.viewmodel;

import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A view model that runs its calls off the main thread and hands each result back on it; the calls
 * still running are dropped when the view model is cleared.
 */
public class BaseViewModel extends ViewModel {
    private final CompositeDisposable calls = new CompositeDisposable();

    /**
     * A null call delivers a result with neither data nor error; a null callback drops the result.
     */
    public <T> void newCall(Single<T> call, ResultCallback<T> callback) {
        if (call == null) {
            deliver(callback, new CallResult<>(null, null));
            return;
        }
        calls.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> deliver(callback, new CallResult<>(data, null)),
                        error -> deliver(callback, new CallResult<>(null, error))));
    }

    /**
     * Each item of the call is a result of its own, such as a cached page and then the fresh one.
     */
    public <T> void newCall(Observable<T> call, ResultCallback<T> callback) {
        if (call == null) {
            deliver(callback, new CallResult<>(null, null));
            return;
        }
        calls.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> deliver(callback, new CallResult<>(data, null)),
                        error -> deliver(callback, new CallResult<>(null, error))));
    }

    private static <T> void deliver(ResultCallback<T> callback, CallResult<T> result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected void onCleared() {
        calls.clear();
    }
}
