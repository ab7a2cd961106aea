/*
 * Type annotation retained at runtime, so classes or interfaces carrying it can be detected by
 * reflection.
 */
package app.module.call;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleApi {
}
