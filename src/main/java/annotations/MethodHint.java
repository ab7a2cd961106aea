/*
 * Documented, runtime-retained annotation with no elements for methods and constructors, tagged
 * with MethodHintMeta rather than MethodMeta.
 */
package annotations;

import meta.MethodHintMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MethodHintMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MethodHint {

}
