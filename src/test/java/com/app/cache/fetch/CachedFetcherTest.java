/*
 * Checks that CachedFetcher caches a successful response under its key and serves that copy when
 * the network request fails. With no cached copy, a result with a nonzero code is expected to
 * surface as a ServerException. Each test uses its own key, so one test's cache cannot answer the
 * other.
 */
package com.app.cache.fetch;

import com.template.util.http.HttpResult;
import com.template.util.http.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CachedFetcherTest {

    /**
     * Sets HttpResult's code and data fields directly, so each test can build a result with any
     * code.
     */
    public static class Res extends HttpResult<String> {
        Res(int code, String data) {
            this.code = code;
            this.data = data;
        }
    }

    static class Fetcher extends CachedFetcher<Res> {
        /**
         * Static, so fetch can choose the request before it constructs the Fetcher that returns
         * it.
         */
        static Observable<Res> remote;

        Fetcher(String key) {
            super(key, Res.class);
        }

        @Override
        public Observable<Res> createRequest() {
            return remote;
        }
    }

    private static Res fetch(String key, Observable<Res> remote) {
        Fetcher.remote = remote;
        // blockingFirst waits for the first emission or rethrows the stream's error.
        return new Fetcher(key).asObservable().blockingFirst();
    }

    @Test
    public void aFetchedResultIsCachedAndServedWhenTheNetworkFails() {
        assertEquals("a", fetch("fetcher_ok", Observable.just(new Res(0, "a"))).data);
        // Same key, but the remote fails with IOException. The value "a" cached by the line above
        // is expected in its place.
        assertEquals("a", fetch("fetcher_ok", Observable.<Res>error(new IOException("down"))).data);
    }

    @Test
    public void aServerErrorWithNothingCachedFailsWithIt() {
        try {
            // Code 5 is nonzero. With nothing cached under this key, the fetch is expected to
            // fail.
            fetch("fetcher_bad", Observable.just(new Res(5, "x")));
            fail();
        } catch (RuntimeException expected) {
            // The test expects the ServerException to arrive as the cause of a RuntimeException
            // thrown by blockingFirst.
            assertTrue(expected.getCause() instanceof ServerException);
        }
    }
}
