/*
 * Adapts RxJava's ObservableOnSubscribe so that subclasses emit through a wrapper that drops
 * events once the stream is disposed or has terminated. RxJava calls the final subscribe with its
 * emitter, which is wrapped and passed on to the abstract subscribe. The wrapper forwards every
 * call to the downstream emitter. Its only addition is the done flag, which blocks onNext,
 * onComplete and onError after the first terminal event.
 */
package com.dralavo.arch.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

/**
 * 观察者封装
 **/
public abstract class BaseObservable<T> implements ObservableOnSubscribe<T> {
    @Override
    public final void subscribe(ObservableEmitter<T> emitter) throws Exception {
        subscribe(new ObserverWrapper<T>(emitter));
    }

    public abstract void subscribe(ObserverWrapper<T> observer) throws Exception;

    public final class ObserverWrapper<T> implements ObservableEmitter<T> {
        public ObservableEmitter<T> downstream;
        // 事件是否结束
        public volatile boolean done = false;

        public ObserverWrapper(ObservableEmitter<T> downstream) {
            this.downstream = downstream;
        }

        public boolean isDisposed() {
            return downstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (isDisposed() || done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (isDisposed() || done) {
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            if (isDisposed() || done) {
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public boolean tryOnError(Throwable e) {
            if (isDisposed() || done) {
                return false;
            }
            // Returns true only when the error is actually delivered; onError repeats the same
            // check and sets done.
            onError(e);
            return true;
        }

        @Override
        public ObservableEmitter<T> serialize() {
            // The serialized copy gets its own wrapper with a fresh done flag, so terminal events
            // sent through it do not set this wrapper's flag.
            return new ObserverWrapper<T>(downstream.serialize());
        }

        @Override
        public void setCancellable(Cancellable cancellable) {
            downstream.setCancellable(cancellable);
        }

        @Override
        public void setDisposable(Disposable s) {
            downstream.setDisposable(s);
        }
    }

}
