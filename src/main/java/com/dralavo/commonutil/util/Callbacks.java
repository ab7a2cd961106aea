package com.dralavo.commonutil.util;

/**
 * Callbacks of no, one or two values that answer one invoke.
 */
public final class Callbacks {

    private Callbacks() {
    }

    public interface Callback0<R> {
        R invoke();
    }

    public interface Callback2<A, B, R> {
        R invoke(A first, B second);
    }
}
