package com.dralavo.arch.viewmodel;

import io.reactivex.disposables.Disposable;

/**
 * A call started by a view model; cancelling it drops its result.
 */
public class CallHandle implements Cancelable {
    private final Disposable disposable;

    CallHandle(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public boolean isCanceled() {
        return disposable == null || disposable.isDisposed();
    }

    @Override
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
