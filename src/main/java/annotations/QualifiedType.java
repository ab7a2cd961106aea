/*
 * Type-use qualifier annotation retained at runtime, writable on any use of a type and on type
 * parameter declarations, carrying QualifierMeta and TypeMeta.
 */
package annotations;

import meta.QualifierMeta;
import meta.TypeMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierMeta
@TypeMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface QualifiedType {
}
