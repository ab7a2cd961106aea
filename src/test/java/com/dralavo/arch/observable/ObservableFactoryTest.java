/*
 * Checks the adapters that turn callback sources into RxJava Observables. fromCallback must pass
 * events until the source ends, drop any event after that, and call the source's cancel when the
 * observer disposes. fromSingle must report only the first result. BaseObservable, used as an
 * ObservableOnSubscribe, must ignore emissions after an error and refuse a second error.
 */
package com.dralavo.arch.observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class ObservableFactoryTest {

    /**
     * Keeps the callback it is given so each test can fire events by hand, and counts how often it
     * is cancelled.
     */
    static class ManualSource implements CancellableObservable<String> {
        ObservableCallback<String> callback;
        int cancels;

        @Override
        public void subscribe(ObservableCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void cancel() {
            cancels++;
        }
    }

    @Test
    public void callbackSourceEmitsUntilItEndsAndLaterEventsAreDropped() {
        ManualSource source = new ManualSource();
        TestObserver<String> observer = ObservableFactory.fromCallback(source).test();
        source.callback.onNext("a");
        source.callback.onNext("b");
        source.callback.onComplete();
        // Both the value and the error come after onComplete; the assertion below shows neither
        // reaches the observer.
        source.callback.onNext("late");
        source.callback.onError(new RuntimeException("late"));

        observer.assertValues("a", "b").assertComplete().assertNoErrors();
    }

    @Test
    public void disposingCancelsTheCallbackSource() {
        ManualSource source = new ManualSource();
        TestObserver<String> observer = ObservableFactory.fromCallback(source).test();
        observer.dispose();
        source.callback.onNext("after dispose");

        // Exactly one cancel is expected from a single dispose, and the onNext fired afterwards
        // must not arrive.
        assertEquals(1, source.cancels);
        observer.assertNoValues();
    }

    @Test
    public void singleSourceReportsOnlyItsFirstResult() {
        final CancellableSingle.SingleCallback<?>[] held = new CancellableSingle.SingleCallback<?>[1];
        CancellableSingle<Integer> source = new CancellableSingle<Integer>() {
            @Override
            public void subscribe(SingleCallback<Integer> callback) {
                held[0] = callback;
                callback.onSuccess(1);
                // The failure follows a success; assertResult(1) needs one value, completion and
                // no error, so this second result must be dropped.
                callback.onFailure(new IllegalStateException("second"));
            }

            @Override
            public void cancel() {
            }
        };
        ObservableFactory.fromSingle(source).test().assertResult(1);
    }

    @Test
    public void baseObservableGuardsTheEmitterAfterAnError() {
        final boolean[] retried = new boolean[1];
        TestObserver<Integer> observer = Observable.create(new BaseObservable<Integer>() {
            @Override
            public void subscribe(ObserverWrapper<Integer> observer) {
                observer.onNext(1);
                observer.onError(new IllegalStateException("boom"));
                observer.onNext(2);
                // The emitter has already ended with an error, so tryOnError returns false and the
                // test checks that.
                retried[0] = observer.tryOnError(new IllegalStateException("again"));
                // This completion also comes after the error; assertNotComplete shows it is
                // ignored.
                observer.onComplete();
            }
        }).test();

        observer.assertValues(1).assertError(IllegalStateException.class).assertNotComplete();
        assertTrue(!retried[0]);
    }
}
