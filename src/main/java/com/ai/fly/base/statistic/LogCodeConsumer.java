/*
 * Logs each integer code a stream emits through AppLog, prefixed with "code:::", as an RxJava
 * success callback.
 */
package com.ai.fly.base.statistic;

import com.dralavo.log.AppLog;

import io.reactivex.functions.Consumer;

class LogCodeConsumer implements Consumer<Integer> {

    @Override
    public void accept(Integer code) throws Exception {
        AppLog.log("code:::" + code);
    }
}
