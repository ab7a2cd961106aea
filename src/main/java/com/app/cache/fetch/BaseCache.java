/*
 * Abstract keyed cache: subclasses supply load and save, and the key given at construction names
 * the entry.
 */
package com.app.cache.fetch;

public abstract class BaseCache<T> implements Loadable<T> {
    public String key = "";

    public BaseCache(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }

    public abstract T load();

    public abstract void save(T value);
}
