/*
 * Generic callback handed a ModuleResult<T>, which carries a data field and an error field.
 */
package com.template.util.arch;

public interface ModuleCallback<T> {
  public void onModuleCallback(ModuleResult<T> result);
}
