/*
 * Sets ttl to Long.MAX_VALUE and softTtl to 0 on the given entry and returns that same object. A
 * null entry throws NullPointerException.
 */
package com.template.util.http;

/**
 * 先使用缓存，并会请求网络
 */
public class UseCacheFirstAndGetNetworkCacheController implements CacheController {

  @Override
  public Cache.Entry onIntercept(Request request, Cache.Entry entry) {
    entry.ttl = Long.MAX_VALUE;
    entry.softTtl = 0;
    return entry;
  }
}
