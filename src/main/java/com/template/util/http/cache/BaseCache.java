/*
 * Abstract cache base whose string key is fixed at construction; getKey is final, and subclasses
 * supply save and load.
 */
package com.template.util.http.cache;

public abstract class BaseCache<T> implements ICache<T> {
  public static final String TAG = "BaseCache";

  public String mKey = ""; // 缓存key, 以该key作为初始名称

  public BaseCache(String key) {
    mKey = key;
  }

  public final String getKey() {
    return mKey;
  }

  public abstract void saveToCache(T result);

  public abstract T loadFromCache();
}
