/*
 * Asynchronous string cache. Reads deliver the value to a ReturnCallback, with an optional
 * ErrorCallback that receives a CacheException. Writes accept an optional time-to-live in
 * milliseconds.
 */
package com.template.util.cache;

public interface Cache {
  void get(String key, ReturnCallback callback);
  void get(String key, ReturnCallback callback, ErrorCallback errorCallback);
  void put(String key, String value);
  void put(String key, String value, long ttlMs);
  void remove(String key);
  void clear();

}
