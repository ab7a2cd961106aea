/*
 * Error callback for RxJava streams that prints a non-null throwable's stack trace to standard
 * error.
 */
package com.ai.fly.base.statistic;

import io.reactivex.functions.Consumer;

class StackTraceConsumer implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
