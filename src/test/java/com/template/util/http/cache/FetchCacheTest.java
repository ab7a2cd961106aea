/*
 * Tests FetchGsonCachedData and the file caches beneath it. Fetch returns whatever Observable sits
 * in its static remote field. So fetch sets remote, builds a Fetch with a strategy bit mask and
 * cache key, and blocks for the first FetchedDataResult. The tests check the reported source
 * (network, cache or empty), that a result with code 5 is not saved, and that asObservable fails
 * on null data. They also check that AsyncCache hands out distinct copies and that GSLBDnsExecutor
 * runs added tasks.
 */
package com.template.util.http.cache;

import com.template.util.http.HttpResult;
import com.template.util.http.ServerException;
import com.template.util.taskexecutor.smartdns.GSLBDnsExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FetchCacheTest {

    /**
     * Gives HttpResult a constructor, so tests can set code and data directly; code 0 passes here
     * and code 5 counts as a server error.
     */
    public static class Res extends HttpResult<String> {
        Res(int code, String data) {
            this.code = code;
            this.data = data;
        }
    }

    static class Fetch extends FetchGsonCachedData<Res> {
        /**
         * Static and shared by every Fetch, so each fetch call must set it before building.
         */
        static Observable<Res> remote;

        Fetch(int strategy, String key) {
            super(strategy, key, Res.class);
        }

        @Override
        public Observable<Res> loadFromRemote() {
            return remote;
        }
    }

    private static FetchedDataResult<Res> fetch(int strategy, String key, Observable<Res> remote) {
        Fetch.remote = remote;
        return new Fetch(strategy, key).asFetchDataObservable().blockingFirst();
    }

    @Test
    public void aFetchSavesToItsFileAndFallsBackToItWhenTheNetworkFails() {
        // Bit flags combined with OR: network results are saved and may be read back.
        int both = FetchData.STRATEGY_SAVE_CACHE | FetchData.STRATEGY_READ_CACHE;
        FetchedDataResult<Res> net = fetch(both, "fetch_ok", Observable.just(new Res(0, "a")));
        assertEquals(FetchedDataResultKt.SOURCE_NET, net.getSource());

        IOException down = new IOException("down");
        // Same key with a failing network: the saved "a" comes back, marked as from cache, with
        // the network error attached.
        FetchedDataResult<Res> cached = fetch(both, "fetch_ok", Observable.error(down));
        assertEquals(FetchedDataResultKt.SOURCE_CACHE, cached.getSource());
        assertEquals("a", cached.getData().data);
        assertEquals(down, cached.getError());
    }

    @Test
    public void aServerErrorIsNotSavedAndWithoutReadCacheGivesEmpty() {
        FetchedDataResult<Res> bad = fetch(FetchData.STRATEGY_SAVE_CACHE, "fetch_bad",
                Observable.just(new Res(5, "x")));
        assertEquals(FetchedDataResultKt.SOURCE_EMPTY, bad.getSource());
        assertTrue(bad.getError() instanceof ServerException);
        // Nothing was written under fetch_bad, so the file cache loads null.
        assertNull(new GsonFileCache<Res>("fetch_bad", Res.class).loadFromCache());

        // Without READ_CACHE a saved file is not read either.
        fetch(FetchData.STRATEGY_SAVE_CACHE, "fetch_saved", Observable.just(new Res(0, "s")));
        // fetch_saved now has a file, but without READ_CACHE it is not read and the result is
        // empty.
        FetchedDataResult<Res> empty = fetch(FetchData.STRATEGY_SAVE_CACHE, "fetch_saved",
                Observable.error(new IOException()));
        assertEquals(FetchedDataResultKt.SOURCE_EMPTY, empty.getSource());

        // Code 0 but null data.
        Fetch.remote = Observable.just(new Res(0, null));
        try {
            new Fetch(FetchData.STRATEGY_SAVE_CACHE, "fetch_null").asObservable().blockingFirst();
            fail("a result without data ends the stream");
        } catch (RuntimeException expected) {
            // blockingFirst wraps the checked error in a RuntimeException, hence the getCause
            // check.
            assertTrue(expected.getCause() instanceof ServerException);
        }
    }

    @Test
    public void asyncCacheLoadsInTheBackgroundAndHandsOutCopies() {
        // The anonymous TypeToken subclass captures List<String> as the generic type Gson needs.
        GsonFileCache<List<String>> file = new GsonFileCache<>("async_list",
                new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());
        file.saveToCache(new ArrayList<>(Arrays.asList("a", "b")));

        AsyncCache<List<String>> cache = new AsyncCache<>(file);
        // preload starts reading the file ahead of the first loadFromCache.
        cache.preload();
        List<String> first = cache.loadFromCache();
        assertEquals(Arrays.asList("a", "b"), first);
        // Each load returns a new copy, so a caller changing its list leaves the cache alone.
        assertNotSame(first, cache.loadFromCache());

        // A raw List.class type is enough here, and a value saved through AsyncCache is readable
        // straight away.
        AsyncCache<List<String>> fresh = new AsyncCache<>(new GsonFileCache<List<String>>("async_new", List.class));
        fresh.saveToCache(Arrays.asList("c"));
        assertEquals(Arrays.asList("c"), fresh.loadFromCache());
    }

    @Test
    public void theDnsExecutorRunsEachTask() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(2);
        GSLBDnsExecutor executor = new GSLBDnsExecutor();
        assertTrue(executor.addTask(ran::countDown));
        assertTrue(executor.addTask(ran::countDown));
        // Both tasks must run within 5 s for the latch to reach zero.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
