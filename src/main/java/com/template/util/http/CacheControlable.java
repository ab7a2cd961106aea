/*
 * Lets an object hold and expose the CacheController whose onIntercept can adjust its cache
 * entries.
 */
package com.template.util.http;

public interface CacheControlable {
  void setCacheController(CacheController controller);
  CacheController getCacheController();
}
