/*
 * Wraps another cache so its slow load runs once on a background executor while readers block
 * until a value is ready. preload starts the inner load, and its finally block always raises
 * loadedCacheLock and wakes waiters, even if the load throws. saveToCache also raises the flag and
 * replaces the in-memory value, so a save made before the load finishes wins over the loaded
 * value. All reads and writes of result happen while holding loadedCacheLock. loadFromCache
 * returns only after preload has finished or a save has happened.
 */
package com.template.util.http.cache;

import com.template.util.log.MLog;

import com.template.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncCache<T> extends BaseCache<T> {
  /**
   * Set once a value is available, from a finished load or a save; its monitor also guards result
   * and carries the wait and notify signals.
   */
  public final AtomicBoolean loadedCacheLock = new AtomicBoolean(false);
  public BaseCache<T> innerCache;
  public T result;

  public AsyncCache(BaseCache<T> cache) {
    super(cache.getKey());
    this.innerCache = cache;
  }

  /**
   * Lists are returned as a new ArrayList so callers never share the cached list: a cached list of
   * 3 items becomes a new 3-item list, and other types are returned as they are.
   */
  private T copyResult(T result) {
    synchronized (loadedCacheLock) {
      if (result instanceof List) {
        return (T) new ArrayList<T>((List<T>) result);
      }
      return result;
    }
  }

  @Override
  public T loadFromCache() {
    // Waits in 200 ms slices, so a reader started before preload keeps looping until the flag is
    // set.
    return waitForLoadedCompleted(200L);
  }

  /**
   * Must be called for a reader to get past the wait unless a save happens first.
   */
  public void preload() {
    YYTaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
      try {
        MLog.debug(TAG, "Begin load Cache!");
        T loaded = innerCache.loadFromCache();
        synchronized (loadedCacheLock) {
          // A value saved while the load ran is newer than the stored one and stays.
          if (!loadedCacheLock.get()) {
            result = loaded;
          }
        }
        MLog.debug(TAG, "load Cache Completed!");
      } finally {
        // Runs even when the inner load throws, so waiters are released with result left null.
        synchronized (loadedCacheLock) {
          loadedCacheLock.set(true);
          loadedCacheLock.notifyAll();
        }
      }
    }
    });
  }

  @Override
  public void saveToCache(T value) {
    // No notifyAll here, so threads already waiting see the flag on their next 200 ms timeout.
    synchronized (loadedCacheLock) {
      result = copyResult(value);
      loadedCacheLock.set(true);
    }
    YYTaskExecutor.execute(new Runnable() {
      @Override public void run() {
        innerCache.saveToCache(result);
      }
    });
  }

  /**
   * Blocks on the flag, re-waiting up to wait milliseconds each round, then returns a copy of
   * result.
   */
  public T waitForLoadedCompleted(long wait) {
    synchronized (loadedCacheLock) {
      // The loop rechecks the flag after each wakeup. An interrupt is logged, waiting continues
      // and the thread's interrupt flag is set again before returning.
      boolean interrupted = false;
      while (!loadedCacheLock.get()) {
        MLog.debug(TAG, "wait load Cache! %d", wait);
        try {
          loadedCacheLock.wait(wait);
        } catch (InterruptedException e) {
          e.printStackTrace();
          interrupted = true;
        }
        MLog.info(TAG, "load Cache ! %d %s", wait, loadedCacheLock.get());
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
      return copyResult(result);
    }
  }
}
