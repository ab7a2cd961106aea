package com.template.util.http;

/**
 * 优先使用缓存，如果有缓存则不再请求网络
 */
public class UseCacheFirstCacheController implements CacheController {

  @Override
  public Cache.Entry onIntercept(Request request, Cache.Entry entry) {
    // Only ttl is raised; softTtl keeps the entry's own value.
    entry.ttl = Long.MAX_VALUE;
    return entry;
  }
}
