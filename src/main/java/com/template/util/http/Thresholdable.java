/*
 * Exposes an int threshold and a type string; DEFAULT_THRESHOLD_TYPE holds "DEFAULT" as the shared
 * default type name.
 */
package com.template.util.http;

public interface Thresholdable {
  public static final String DEFAULT_THRESHOLD_TYPE = "DEFAULT";

  int getThreshold();

  String getThresholdType();
}
