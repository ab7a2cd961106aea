package com.app.cache.fetch;

/**
 * What a fetch gave: the result, where it came from (1 network, 2 cache, 0 none) and the error
 * that made it fall back, if any.
 */
public class FetchResult2<R> {
    public final R result;
    public final int source;
    public final Throwable error;

    public FetchResult2(R result, int source, Throwable error) {
        this.result = result;
        this.source = source;
        this.error = error;
    }

    public R getResult() {
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
