/*
 * Builds a stream of FetchedDataResult values from a remote load, checking each server result and
 * using the cache according to strategy bits. The constructor builds result at once, calling
 * loadFromRemote before any subclass constructor body has run. The cache methods are only called
 * from the stream's lambdas, when it is subscribed. loadData(long) replaces result with a stream
 * that may show a delayed cache item before the network item. asObservable turns the tagged items
 * into plain data or an error.
 */
package com.template.util.http.cache;

import android.util.Log;

import com.template.util.log.MLog;

import com.template.util.http.HttpResult;
import com.template.util.http.ServerException;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public abstract class FetchData<R extends HttpResult> {
  public final static String TAG = "FetchData";

  /**
   * Bit flags combined with OR; the default constructor passes 0x1 | 0x2 = 3, enabling both save
   * and read.
   */
  public static final int STRATEGY_SAVE_CACHE = 0x1;
  public static final int STRATEGY_READ_CACHE = 0x2;

  public abstract R loadFromCache();

  public abstract void saveToCache(R result);

  public abstract Observable<R> loadFromRemote();

  public Observable<FetchedDataResult<R>> result;

  public FetchData() {
    this(STRATEGY_SAVE_CACHE | STRATEGY_READ_CACHE);
  }

  /**
   * Only loadFromRemote runs here; loadFromCache and saveToCache are deferred to subscription.
   */
  public FetchData(final int strategy) {
    result = loadData(strategy);
  }

  private Observable<FetchedDataResult<R>> loadData(final int strategy) {
    return loadFromRemote()
            .map(r -> (R) logAndCheckResult(r))
            .map(r -> {
                if ((strategy & STRATEGY_SAVE_CACHE) == STRATEGY_SAVE_CACHE) {
                  saveToCache(r);
                }
                return new FetchedDataResult<>(r, FetchedDataResultKt.SOURCE_NET, null);
            }).onErrorReturn(it -> {
                MLog.info(TAG, "Load  Data Error! %s", Log.getStackTraceString(it));
                // Without the read bit a failure yields an empty item carrying the error; with it,
                // a cached value is returned tagged as cache along with the error.
                if ((strategy & STRATEGY_READ_CACHE) != STRATEGY_READ_CACHE) {
                  return new FetchedDataResult<R>(null, FetchedDataResultKt.SOURCE_EMPTY, it);
                }
                R cacheResult = loadFromCache();
                if (cacheResult != null) {
                  return new FetchedDataResult<>(cacheResult, FetchedDataResultKt.SOURCE_CACHE, it);
                }
                return new FetchedDataResult<R>(null, FetchedDataResultKt.SOURCE_EMPTY, it);
            });
  }

  /**
   * 即时缓存, 加快首次数据加载速度
   */
  public void loadData(final long delayOfCacheLoad) {
    // loadFromCache runs right away on the calling thread, because Observable.just takes a built
    // value; only the emission is delayed.
    Observable<FetchedDataResult<R>> cacheResultObservable = Observable.just(
            new FetchedDataResult<>(loadFromCache(), FetchedDataResultKt.SOURCE_CACHE, null))
            .delay(delayOfCacheLoad, TimeUnit.MILLISECONDS)
            .onErrorReturn(it -> {
                MLog.error(TAG, "cache error it:", it);
                return new FetchedDataResult<>(null, FetchedDataResultKt.SOURCE_CACHE_ERROR
                        , new Throwable("net error"));
            });

    // Unlike the strategy stream, this one always saves a good network result.
    Observable<FetchedDataResult<R>> netResultObservable = loadFromRemote()
            .map(r -> (R) checkResult(r))
            .map(r -> {
                MLog.info(TAG, "saveToCache it: " + r);
                saveToCache(r);
                return new FetchedDataResult<>(r, FetchedDataResultKt.SOURCE_NET, null);
            })
            .onErrorReturn(it -> {
                MLog.error(TAG, "net error it:", it);
                return new FetchedDataResult<R>(null, FetchedDataResultKt.SOURCE_NET_ERROR, it);
            });

    // Subscribers may get both a cache item and a network item, each tagged with its source.
    // The cache item is dropped once the network data has arrived.
    result = netResultObservable.publish(net -> cacheResultObservable
            .takeUntil(net.filter(it -> it.getData() != null)).mergeWith(net));
  }

  public Observable<FetchedDataResult<R>> asFetchDataObservable() {
    return result;
  }

  /**
   * Items with neither data nor error are skipped, for example a delayed cache item holding null.
   * An item that has only an error ends the stream with a RuntimeException, while a cache item
   * that has data and an error still emits its data.
   */
  public Observable<R> asObservable() {
    return result.filter(result -> result.getData() != null || result.getError() != null)
            .map(result -> {
        if (result.getData() == null) {
          throw new RuntimeException(result.getError());
        }
        return result.getData();
    });
  }

  /**
   * A result passes only with code 0 and non-null data; code 5 with data, or code 0 with null
   * data, throws ServerException with that code.
   */
  public static HttpResult checkResult(HttpResult result) throws Exception {
    if (result.code != 0 || result.data == null) {
      throw new ServerException(result.code);
    }
    return result;
  }

  public static HttpResult logAndCheckResult(HttpResult result) throws Exception {
    MLog.info(TAG, "result:", result);
    if (result.code != 0 || result.data == null) {
      throw new ServerException(result.code);
    }
    return result;
  }
}
