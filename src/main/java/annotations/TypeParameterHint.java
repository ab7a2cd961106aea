/*
 * Runtime annotation carrying TypeMeta and TypeHintMeta, allowed both on uses of types and
 * directly on type parameter declarations.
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
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeParameterHint {

}
