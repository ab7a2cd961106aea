/*
 * Element-free marker annotation retained at runtime and documented, applicable to methods and
 * constructors, and meta-annotated with MethodMeta.
 */
package annotations;

import meta.MethodMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MethodMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodMarker {
}
