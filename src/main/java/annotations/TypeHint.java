/*
 * Runtime type-use annotation carrying TypeMeta and TypeHintMeta, written on uses of types such as
 * field, parameter or generic argument types.
 */
package annotations;

import meta.TypeHintMeta;
import meta.TypeMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TypeMeta
@TypeHintMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE})
public @interface TypeHint {
}
