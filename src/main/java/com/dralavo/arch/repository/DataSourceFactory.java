/*
 * Builds FetchTask instances by class and key; create passes a maxSize of zero.
 */
package com.dralavo.arch.repository;

public abstract class DataSourceFactory {

    public final <T> FetchTask<T> create(Class<T> clazz, String key) {
        return createWith(clazz, key,  0);
    }

    public abstract <T> FetchTask<T> createWith(Class<T> clazz, String key, int maxSize);

}
