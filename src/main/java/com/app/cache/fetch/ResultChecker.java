/*
 * Rx map step that passes an HttpResult through unchanged when BaseFetcher.checkResult accepts it,
 * and otherwise throws, which ends the stream with that error.
 */
package com.app.cache.fetch;

import com.template.util.http.HttpResult;

import io.reactivex.functions.Function;

public final class ResultChecker<R extends HttpResult> implements Function<R, R> {

    public static final ResultChecker INSTANCE = new ResultChecker();


    @Override
    public R apply(R result) throws Exception {
        BaseFetcher.checkResult(result);
        return result;
    }
}
