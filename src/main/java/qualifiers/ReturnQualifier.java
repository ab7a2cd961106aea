/*
 * Carries the same meta-annotations, retention and targets as ParameterQualifier, so code reading
 * one at runtime can read the other the same way.
 */
package qualifiers;

import meta.Qualifier;
import meta.QualifierScope;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@meta.QualifierTarget
@QualifierScope
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE_USE,
        ElementType.TYPE_PARAMETER
})
public @interface ReturnQualifier {
}
