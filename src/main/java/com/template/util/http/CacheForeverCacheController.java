/*
 * Sets both ttl and softTtl to Long.MAX_VALUE on the given entry and returns that same object. A
 * null entry throws NullPointerException.
 */
package com.template.util.http;

public class CacheForeverCacheController implements CacheController {

  @Override
  public Cache.Entry onIntercept(Request request, Cache.Entry entry) {
    entry.ttl = Long.MAX_VALUE;
    entry.softTtl = Long.MAX_VALUE;
    return entry;
  }
}
