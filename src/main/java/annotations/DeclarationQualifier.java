package annotations;

import meta.DeclarationMeta;
import meta.QualifierMeta;
import meta.TypeMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Empty target list, so it cannot annotate declarations directly, only serve as an annotation
 * member type.
 */
@QualifierMeta
@DeclarationMeta
@TypeMeta
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@org.checkerframework.framework.qual.a_2
@org.checkerframework.framework.qual.g_2
public @interface DeclarationQualifier {
}
