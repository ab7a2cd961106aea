package com.dralavo.arch.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * BaseViewModel's calls for a view model that needs the application: each call runs off the main
 * thread and each of its results comes back on it, such as a cached page and then the fresh one;
 * the calls still running are dropped when the view model is cleared.
 */
public class BaseAndroidViewModel extends AndroidViewModel {
    private final CompositeDisposable calls = new CompositeDisposable();

    public BaseAndroidViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A null call delivers a result with neither data nor error; a null callback drops the result.
     * The handle cancels the call.
     */
    public <T> CallHandle newCall(Observable<T> call, ResultCallback<T> callback) {
        if (call == null) {
            deliver(callback, new CallResult<>(null, null));
            return new CallHandle(null);
        }
        Disposable disposable = call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> deliver(callback, new CallResult<>(data, null)),
                        error -> deliver(callback, new CallResult<>(null, error)));
        calls.add(disposable);
        return new CallHandle(disposable);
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
