/*
 * Runs a blocking CancellableCall once per subscription and emits its result as a single onNext
 * followed by onComplete. Disposing the subscription cancels the call through CallDisposable, and
 * each emission is skipped once disposed.
 */
package com.dralavo.arch.observable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

final class CallObservable<T> extends Observable<T> {
    public final CancellableCall<T> call;

    public CallObservable(CancellableCall<T> call) {
        this.call = call;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        CallDisposable d = new CallDisposable(call);
        observer.onSubscribe(d);
        // Downstream may dispose inside onSubscribe, in which case the call is never executed.
        if (d.isDisposed()) {
            return;
        }
        // 执行请求
        boolean terminated = false;
        try {
            T response = call.execute();
            if (!d.isDisposed()) {
                observer.onNext(response);
            }
            if (!d.isDisposed()) {
                // terminated is set before onComplete, so an exception thrown by onComplete goes
                // to the global RxJava error handler rather than becoming a second terminal event.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!d.isDisposed()){
                // Errors from execute or onNext reach onError only if not disposed; if onError
                // itself throws, both errors are combined and sent to the global handler.
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {

        // 取消标识
        public volatile boolean disposed;

        public final CancellableCall<?> call;

        public CallDisposable(CancellableCall<?> call) {
            this.call = call;
        }

        // 取消时，会回调该方法
        @Override
        public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
