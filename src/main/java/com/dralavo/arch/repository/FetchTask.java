/*
 * Cache entry bound to a key and loaded and saved by subclasses; the constructor does not store
 * maxSize.
 */
package com.dralavo.arch.repository;

public abstract class FetchTask<T> {

    public String key;

    public FetchTask(String key, int maxSize) {
        this.key = key;
    }

    public abstract void save(T data);

    public abstract T load();

}
