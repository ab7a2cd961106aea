package com.dralavo.arch.viewmodel;

/**
 * The outcome of one call that a view model started: the data, or the error that ended it.
 */
public class CallResult<T> {
    public final T data;
    public final Throwable error;

    public CallResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    /** The data, as the callers that name it the value read it. */
    public T getValue() {
        return data;
    }

    /** The data, as the callers that name it the result read it. */
    public T getResult() {
        return data;
    }

    /** The data, as the callers that name it the response read it. */
    public T getResponse() {
        return data;
    }

    @Override
    public String toString() {
        return "CallResult{error=" + error + ", data=" + data + '}';
    }
}
