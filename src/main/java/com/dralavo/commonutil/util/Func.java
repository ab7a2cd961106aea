package com.dralavo.commonutil.util;

/**
 * Callbacks of no to three arguments that return a result.
 */
public interface Func {

    interface Func0<R> {
        R invoke();
    }

    interface Func1<T, R> {
        R invoke(T t);
    }

    interface Func2<T1, T2, R> {
        R invoke(T1 t1, T2 t2);
    }

    interface Func3<T1, T2, T3, R> {
        R invoke(T1 t1, T2 t2, T3 t3);
    }
}
