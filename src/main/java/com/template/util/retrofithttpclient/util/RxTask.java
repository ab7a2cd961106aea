package com.template.util.retrofithttpclient.util;

import io.reactivex.disposables.Disposable;

/**
 * A task for RxSchedulerUtil.doTask: doOnRxIOThread runs on an io thread, then doOnRxUIThread on
 * the main thread; cancel disposes the scheduled run.
 */
public abstract class RxTask<T> {
    private T data;
    private Disposable disposable;

    public RxTask(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void doOnRxIOThread() {
    }

    public abstract void doOnRxUIThread();

    public void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
