/*
 * Documented runtime qualifier carrying QualifierMeta, DeclarationMeta and TypeMeta; its empty
 * Target means it can only appear as a value nested in other annotations.
 */
package annotations;

import meta.DeclarationMeta;
import meta.QualifierMeta;
import meta.TypeMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@QualifierMeta
@DeclarationMeta
@TypeMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface DeclarationQualifier {
}
