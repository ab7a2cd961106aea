/*
 * Turns a fetch policy, a cache task and a network Single into an Observable of tagged results.
 * The public fetch checks that the sources the policy needs are present. It wraps the cache load
 * in a Single and makes the network Single save each success through the cache task. It then emits
 * cache, network or both, in that order.
 */
package com.dralavo.arch.repository;

import android.app.Application;

import com.dralavo.arch.AppContext;

import io.reactivex.Observable;
import io.reactivex.Single;

public class DataRepository {

    /**
     * Unchecked cast, so the caller's inferred type must match whatever AppContext.get returns.
     */
    public <T extends Application> T getApplication() {
        return (T) AppContext.get();
    }


    /**
     * 获取数据
     *
     * @param policy 数据获取策略
     * @param cacheKey 缓存读写
     * @param source 网络数据来源
     */
    public <T> Observable<FetchResult2<T>> fetch(FetchPolicy policy, FetchTask<T> cacheKey, Single<T> source) {
        Single<T> cacheSource = null;
        if (policy != FetchPolicy.ONLY_NET) {
            if (cacheKey == null) {
                throw new IllegalArgumentException("policy为ONLY_CACHE或CACHE_NET时，cache不能为null");
            }
            // load runs at subscription time inside map, so its exceptions become error results.
            cacheSource = Single.just(cacheKey)
                    .map(task -> task.load());
        }

        Single<T> netSource = null;
        if (policy != FetchPolicy.ONLY_CACHE) {

            if (source == null) {
                throw new IllegalArgumentException("policy为ONLY_NET或CACHE_NET时，netSource不能为null");
            }

            netSource = source.map(data -> {
                // 请求成功保存缓存
                if (cacheKey != null) {
                    cacheKey.save(data);
                }
                return data;
            });
        }

        return fetch(policy, cacheSource, netSource);
    }

    private <T> Observable<FetchResult2<T>> fetch(FetchPolicy policy, Single<T> cache, Single<T> source) {
        if (policy == FetchPolicy.ONLY_CACHE) {
            return fetch(cache, DataFrom.Cache).toObservable();
        } else if (policy == FetchPolicy.ONLY_NET) {
            return fetch(source, DataFrom.NET).toObservable();
        }

        // 缓存与网络的结果都发射给下游
        return Single.concat(
                fetch(cache, DataFrom.Cache),
                fetch(source, DataFrom.NET))
                .toObservable();
    }

    private <T> Single<FetchResult2<T>> fetch(Single<T> source, DataFrom from) {
        // Errors never end the stream; each becomes a result with null data and the error, so in
        // CACHE_NET a cache failure still lets the network run.
        return source.map(data -> new FetchResult2<T>(from, data, null))
                .onErrorReturn(error -> new FetchResult2<T>(from, null, error));
    }
}
