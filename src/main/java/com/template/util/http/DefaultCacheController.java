/*
 * Pass-through controller that returns the given entry unchanged, so ttl and softTtl stay as
 * stored.
 */
package com.template.util.http;

public class DefaultCacheController implements CacheController {
  @Override
  public Cache.Entry onIntercept(Request request, Cache.Entry entry) {
    return entry;
  }
}
