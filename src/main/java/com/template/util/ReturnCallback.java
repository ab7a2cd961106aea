/*
 * One-method callback receiving a String result; onReturn may throw any Exception, so callers must
 * catch it.
 */
package com.template.util;

public interface ReturnCallback {
  public void onReturn(String result) throws Exception;
}
