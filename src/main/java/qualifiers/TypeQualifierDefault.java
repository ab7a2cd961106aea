/*
 * Runtime-retained type-use annotation marked with both the Qualifier and QualifierDefault
 * meta-annotations; it has no elements, so only its presence matters.
 */
package qualifiers;

import meta.Qualifier;
import meta.QualifierDefault;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualifier
@QualifierDefault
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
@org.checkerframework.framework.qual.a_2
public @interface TypeQualifierDefault {
}
