/*
 * Generic single-method callback that receives one result of type T.
 */
package com.bi.minivideo.main.expression;

public interface ResultCallback<T> {
    void onResult(T result);
}
