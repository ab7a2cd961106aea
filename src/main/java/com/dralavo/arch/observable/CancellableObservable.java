/*
 * Callback-based source of many values: subscribe starts delivery to the callback, and cancel is
 * invoked when the downstream subscription is disposed.
 */
package com.dralavo.arch.observable;

/**
 * 可取消的异步操作
 *
 * 使用 {@link ObservableFactory#fromCallback(CancellableObservable)}
 * 转换为 rxJava 观察者
 *
 */
public interface CancellableObservable<T> {


    void subscribe(ObservableCallback<T> callback);

    /**
     * 取消操作
     */
    void cancel();


    interface ObservableCallback<T> {
        void onComplete();

        void onError(@io.reactivex.annotations.NonNull Throwable t);

        void onNext(@io.reactivex.annotations.NonNull T t);
    }
}
