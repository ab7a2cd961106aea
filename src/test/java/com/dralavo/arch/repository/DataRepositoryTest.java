/*
 * Checks DataRepository.fetch over an in-memory FetchTask. Under CACHE_NET it emits the cached
 * value first, then the network value, and saves the network value. Failures from either side
 * become FetchResult2 items carrying an error instead of ending the stream. A cache policy given a
 * null task throws at once.
 */
package com.dralavo.arch.repository;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataRepositoryTest {

    /**
     * load always returns the value given to the constructor, and save records every value passed
     * to it, so tests can check what was written.
     */
    static class MemoryTask extends FetchTask<String> {
        final List<String> saved = new ArrayList<>();
        String stored;

        MemoryTask(String stored) {
            super("key", 1);
            this.stored = stored;
        }

        @Override
        public void save(String data) {
            saved.add(data);
        }

        @Override
        public String load() {
            return stored;
        }
    }

    @Test
    public void cacheThenNetAreBothEmittedAndNetResultIsSaved() {
        MemoryTask task = new MemoryTask("old");
        // CACHE_NET yields two results in order: Cache with "old", then NET with "new".
        List<FetchResult2<String>> results = new DataRepository()
                .fetch(FetchPolicy.CACHE_NET, task, Single.just("new")).toList().blockingGet();
        assertEquals(2, results.size());
        assertEquals(DataFrom.Cache, results.get(0).from);
        assertEquals("old", results.get(0).data);
        assertEquals(DataFrom.NET, results.get(1).from);
        assertEquals("new", results.get(1).data);
        assertEquals("new", task.saved.get(0));
    }

    @Test
    public void failuresBecomeErrorResults() {
        List<FetchResult2<String>> results = new DataRepository()
                .fetch(FetchPolicy.CACHE_NET, new MemoryTask(null), Single.<String>error(new IOException("down")))
                .toList().blockingGet();
        assertEquals(2, results.size());
        // A null from load cannot pass through RxJava as a value, so it comes back as a
        // NullPointerException in the cache result.
        assertTrue(results.get(0).error instanceof NullPointerException);
        assertNull(results.get(1).data);
        // The network IOException is kept as this result's error with null data, and the list
        // still holds two items.
        assertEquals("down", results.get(1).error.getMessage());
    }

    @Test(expected = IllegalArgumentException.class)
    public void cachePolicyWithoutTaskIsRefused() {
        // The exception is thrown by fetch itself, before anything subscribes.
        new DataRepository().fetch(FetchPolicy.ONLY_CACHE, null, null);
    }
}
