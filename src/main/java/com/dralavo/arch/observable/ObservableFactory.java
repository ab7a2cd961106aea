/*
 * Entry points that wrap each of the three cancellable source kinds in an Observable; each call
 * returns a new Observable that runs its source once per subscription.
 */
package com.dralavo.arch.observable;

import io.reactivex.Observable;

public final class ObservableFactory {

    public static <T> Observable<T> fromSingle(CancellableSingle<T> source) {
        return new SingleCallbackObservable<>(source);
    }

    public static <T> Observable<T> fromCallback(CancellableObservable<T> source) {
        return new CallbackObservable<>(source);
    }

    public static <T> Observable<T> fromCall(CancellableCall<T> source) {
        return new CallObservable<>(source);
    }
}
