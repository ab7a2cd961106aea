/*
 * Bridges a callback-style CancellableObservable into an RxJava Observable. Each subscription
 * creates a CallbackObserver that is both the downstream Disposable and the callback handed to the
 * source. Disposing it cancels the source, and source callbacks reach the observer through it. Its
 * disposed and done flags drop any callback that arrives after disposal or after the first
 * onComplete or onError.
 */
package com.dralavo.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public class CallbackObservable<T> extends Observable<T> {
    public final CancellableObservable<T> source;

    public CallbackObservable(CancellableObservable<T> source) {
        this.source = source;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        CallbackObserver<T> parent = new CallbackObserver<>(source, observer);
        observer.onSubscribe(parent);
        // If the observer disposed during onSubscribe, the source is never subscribed, so no work
        // starts for a subscription that is already cancelled.
        if (!parent.isDisposed()) {
            source.subscribe(parent);
        }
    }

    public static final class CallbackObserver<T> implements Disposable, CancellableObservable.ObservableCallback<T> {
        // 取消标识
        public volatile boolean disposed = false;
        // 事件是否结束
        public volatile boolean done = false;
        // 下游观察者
        public final Observer<? super T> downstream;
        // 上游回调接口
        public final CancellableObservable<?> source;

        public CallbackObserver(CancellableObservable<?> source, Observer<? super T> downstream) {
            this.source = source;
            this.downstream = downstream;
        }

        // 下游需要上游取消数据流动时，会回调该方法
        @Override
        public void dispose() {
            disposed = true;
            source.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void onComplete() {
            if (disposed || done) { // 已取消或者已结束不允许再发射完成事件
                return;
            }

            try {
                // done is set before delivering, so any later callback is ignored even if
                // downstream onComplete throws; that exception goes to the global handler.
                done = true; // 事件结束
                downstream.onComplete();
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                RxJavaPlugins.onError(throwable);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (disposed || done) { // 已取消或者已结束不允许再发射错误
                return; // 不需要调用取消，因为取消是下游主动触发的
            }

            try {
                done = true; // 事件结束
                downstream.onError(t);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                RxJavaPlugins.onError(new CompositeException(t, throwable));
            }
        }

        @Override
        public void onNext(T data) {
            if (disposed || done) { // 已取消或者已结束不允许再发射数据
                return;
            }

            try {
                // An exception from downstream onNext becomes a terminal error: the source is
                // cancelled and the error is delivered once through onError.
                downstream.onNext(data);
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // If the stream already ended during the onNext call, the error cannot be
                // delivered and is reported globally instead.
                if (done) {
                    RxJavaPlugins.onError(t);
                } else {
                    // Skipped when downstream disposed during onNext, since dispose has already
                    // cancelled the source.
                    if (!disposed) { // 回调 onNext 接口后，数据方有取消行为
                        done = true; // 事件结束
                        source.cancel();
                        try {
                            downstream.onError(t);
                        } catch (Throwable inner) {
                            // 回调 onError 接口崩溃了，抛上去
                            Exceptions.throwIfFatal(inner);
                            RxJavaPlugins.onError(new CompositeException(t, inner));
                        }
                    }
                }
            }
        }
    }
}
