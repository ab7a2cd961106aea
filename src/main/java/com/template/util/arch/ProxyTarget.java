/*
 * Runtime-retained annotation for types that names a BaseModuleImpl subclass through value();
 * reflection can read it while the program runs.
 */
package com.template.util.arch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProxyTarget {
  Class<? extends BaseModuleImpl> value();
}
