/*
 * Hook given a request and its cache entry that returns the entry to use; the implementations here
 * edit ttl and softTtl in place.
 */
package com.template.util.http;

public interface CacheController {
  Cache.Entry onIntercept(Request request, Cache.Entry entry);
}
