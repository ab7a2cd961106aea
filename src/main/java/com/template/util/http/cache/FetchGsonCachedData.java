/*
 * Backs FetchData's cache calls with a Gson file cache named by filePostfix, and offers a lazily
 * created disk directory for HTTP caching.
 */
package com.template.util.http.cache;

import com.template.util.BasicConfig;
import com.template.util.http.DiskCache;
import com.template.util.http.HttpResult;

import java.io.File;

public abstract class FetchGsonCachedData<R extends HttpResult> extends FetchData<R> {
  public static File sHttpCacheDir;
  public GsonFileCache<R> mGsonFileCache;

  /**
   * Reuses the stored directory only while it still exists, otherwise recreates it and stores it
   * again.
   */
  public static File getHttpCacheDir() {
    if (sHttpCacheDir != null && sHttpCacheDir.exists()) {
      return sHttpCacheDir;
    }
    File dir = DiskCache.getCacheDir(BasicConfig.getInstance().getAppContext(), "HttpCache");
    if (!dir.exists()) dir.mkdirs();
    sHttpCacheDir = dir;
    return sHttpCacheDir;
  }

  public FetchGsonCachedData(String filePostfix, Class<R> clazz) {
    mGsonFileCache = new GsonFileCache<R>(filePostfix, clazz);
  }

  @Override
  public R loadFromCache() {
    return mGsonFileCache.loadFromCache();
  }

  @Override
  public void saveToCache(R result) {
    mGsonFileCache.saveToCache(result);
  }

  public FetchGsonCachedData(final int strategy, String filePostfix, Class<R> clazz) {
    super(strategy);
    mGsonFileCache = new GsonFileCache<R>(filePostfix, clazz);
  }

  /**
   * mGsonFileCache must be assigned before loadData(delay), which reads the cache immediately;
   * loadData(delay) replaces the stream built in the super constructor.
   */
  public FetchGsonCachedData(String filePostfix, Class<R> clazz, long delay) {
    mGsonFileCache = new GsonFileCache<R>(filePostfix, clazz);
    loadData(delay);
  }

}
