package com.template.util;

/**
 * Holds one instance, made by {@link #newInstance()} on the first {@link #get()}.
 */
public abstract class Singleton<T> {
    private T mInstance;

    protected abstract T newInstance();

    public final synchronized T get() {
        if (mInstance == null) {
            mInstance = newInstance();
        }
        return mInstance;
    }
}
