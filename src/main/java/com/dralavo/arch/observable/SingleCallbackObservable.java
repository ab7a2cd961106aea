/*
 * Converts a single-result callback source into an Observable. onSuccess is emitted as one onNext
 * followed by onComplete, and onFailure as onError. Each subscription's SingleCallbackObserver
 * serves as both the Disposable and the callback, so disposing it cancels the source. Its done
 * flag lets only the first of onSuccess or onFailure through.
 */
package com.dralavo.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

final class SingleCallbackObservable<T> extends Observable<T> {
    public final CancellableSingle<T> source;

    public SingleCallbackObservable(CancellableSingle<T> source) {
        this.source = source;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SingleCallbackObserver<T> parent = new SingleCallbackObserver<>(source, observer);
        observer.onSubscribe(parent);
        // The source is not started when downstream disposed during onSubscribe.
        if (!parent.isDisposed()) {
            source.subscribe(parent);
        }
    }

    public static final class SingleCallbackObserver<T> implements Disposable, CancellableSingle.SingleCallback<T> {

        // 下游观察者
        public final Observer<? super T> downstream;
        // 上游回调接口
        public final CancellableSingle<?> source;
        // 事件是否结束
        public boolean done = false;
        // 取消标识
        public volatile boolean disposed;

        public SingleCallbackObserver(CancellableSingle<?> source, Observer<? super T> downstream) {
            this.source = source;
            this.downstream = downstream;
        }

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
        public void onSuccess(@io.reactivex.annotations.NonNull T data) {
            if (disposed || done) {
                return;
            }

            boolean terminated = false;
            try {
                // done is set before onNext, so a later onFailure or a second onSuccess is ignored
                // even while downstream is still handling the value.
                done = true; // 设置事件为结束
                downstream.onNext(data);
                // onComplete is skipped if downstream disposed inside onNext.
                if (!disposed) { // 回调 onNext 接口后，数据方有取消行为
                    terminated = true;
                    downstream.onComplete();
                }
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // Once onComplete has been attempted, a throw from it cannot become another
                // terminal event and goes to the global handler; otherwise an exception from
                // onNext is sent as onError unless disposed.
                if (terminated) {
                    RxJavaPlugins.onError(t);
                } else {
                    if (!disposed) { // 回调 onNext 接口后，数据方有取消行为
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

        @Override
        public void onFailure(@io.reactivex.annotations.NonNull Throwable t) {
            if (disposed || done) { // 已取消或者已结束不允许再发射错误
                return; // 不需要调用取消，因为取消是下游主动触发的
            }

            try {
                done = true; // 事件结束
                // If downstream onError throws, that exception is merged with the original failure
                // and sent to the global handler.
                downstream.onError(t);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                RxJavaPlugins.onError(new CompositeException(t, throwable));
            }
        }
    }
}
