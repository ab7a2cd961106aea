/*
 * Connects a file cache to the fetcher, so the fallback and the saving of fresh results both use
 * one JSON file named by key and read as rsClass.
 */
package com.app.cache.fetch;

import com.template.util.http.HttpResult;

public abstract class CachedFetcher<R extends HttpResult> extends BaseFetcher<R> {
    public CacheFile<R> cache;

    public CachedFetcher(String key, Class<R> rsClass) {
        cache = new CacheFile<>(key, rsClass);
    }

    @Override
    public R getCachedResult() {
        return cache.load();
    }

    @Override
    public void saveResult(R result) {
        cache.save(result);
    }


}
