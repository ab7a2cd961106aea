/*
 * Same shape as com.template.util.ReturnCallback but in the cache package: it receives a String
 * value and may throw.
 */
package com.template.util.cache;

public interface ReturnCallback {
  public void onReturn(String value) throws Exception;
}
