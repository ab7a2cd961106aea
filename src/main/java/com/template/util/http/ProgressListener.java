/*
 * Single-method listener that receives a ProgressInfo object.
 */
package com.template.util.http;

public interface ProgressListener {
  public void onProgress(ProgressInfo progressInfo);
}
