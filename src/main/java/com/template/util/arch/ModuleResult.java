/*
 * Immutable pair of typed data and a Throwable, both public and final. Neither is checked for
 * null, and toString prints the error before the data.
 */
package com.template.util.arch;

public class ModuleResult<T> {
  public final T data;
  public final Throwable error;

  public ModuleResult(T data, Throwable error) {
    this.data = data;
    this.error = error;
  }

  @Override
  public String toString() {
    return "ModuleResult{" +
        "error=" + error +
        ", data=" + data +
        '}';
  }
}
