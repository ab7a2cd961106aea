/*
 * One-method callback handed a CacheException; onError may itself throw any Exception.
 */
package com.template.util.cache;

public interface ErrorCallback {
  public void onError(CacheException e) throws Exception;
}
