/*
 * Documented runtime annotation carrying DeclarationMeta and TypeMeta; its empty Target forbids
 * direct use, leaving it usable only nested inside other annotations.
 */
package annotations;

import meta.DeclarationMeta;
import meta.TypeMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DeclarationMeta
@TypeMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface DeclarationHint {

}
