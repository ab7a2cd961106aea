/*
 * Wraps a network request in an Rx pipeline that validates the response, can save it, and on any
 * error can substitute a cached result. Subclasses supply the request and the cache read and
 * write. The pipeline is built in the constructor, so createRequest runs before subclass fields
 * are assigned. Items carry 1 for a fresh result, 2 for a cached one and 0 for failure.
 */
package com.app.cache.fetch;

import android.util.Log;

import com.template.util.http.ServerException;
import com.template.util.http.HttpResult;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import app.klog.api.KLog;

public abstract class BaseFetcher<R extends HttpResult> {

    public Observable<FetchResult2<R>> pipeline;

    public BaseFetcher() {
        // 3 sets both flag bits: save fresh results and fall back to the cache.
        this(3);
    }

    /**
     * @param flags bit 1: save a fetched result to the cache, bit 2: fall back to the cache on error
     */
    public BaseFetcher(int flags) {
        pipeline = buildPipeline(flags);
    }

    public abstract Observable<R> createRequest();

    public abstract R getCachedResult();

    public abstract void saveResult(R result);

    public Observable<R> asObservable() {
        return pipeline.map(new Function<FetchResult2<R>, R>() {
            @Override
            public R apply(FetchResult2<R> result) throws Exception {
                if (result.getResult() == null) {
                    throw new RuntimeException(result.getError());
                }
                return result.getResult();
            }
        });
    }

    public final Observable<FetchResult2<R>> buildPipeline(int flags) {
        return createRequest()
                .map(ResultChecker.INSTANCE)
                .map(new Function<R, FetchResult2<R>>() {
                    @Override
                    public FetchResult2<R> apply(R result) throws Exception {
                        return handleResult(flags, result);
                    }
                }).onErrorReturn(new Function<Throwable, FetchResult2<R>>() {
                    @Override
                    public FetchResult2<R> apply(Throwable e) throws Exception {
                        return handleError(flags, e);
                    }
                });
    }

    private FetchResult2<R> handleResult(int flags, R result) throws Exception {
        if ((flags & 1) == 1) {
            saveResult(result);
        }
        return new FetchResult2<>(result, 1, null);
    }

    private FetchResult2<R> handleError(int flags, Throwable e) throws Exception {
        KLog.warnFormat("FetchData","Load  Data Error! %s", Log.getStackTraceString(e));
        // Example: flags 2 and server code 5 land here; if getCachedResult returns a value, the
        // item is that value with 2 and the ServerException.
        if ((flags & 2) != 2) {
            return new FetchResult2<R>(null, 0, e);
        } else {
            R r = getCachedResult();
            if (r != null) {
                return new FetchResult2<R>(r, 2, e);
            } else {
                return new FetchResult2<R>(null, 0, e);
            }
        }
    }

    public static HttpResult checkResult(HttpResult result) throws Exception {
        // Passes only when code is 0 and data is present; code 0 with null data still throws
        // ServerException(0).
        if (result.code != 0 || result.data == null) {
            throw new ServerException(result.code);
        }
        return result;
    }

}
