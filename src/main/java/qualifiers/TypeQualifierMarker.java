/*
 * Plain runtime qualifier tag for type uses and type parameters, with no elements and only the
 * Qualifier meta-annotation.
 */
package qualifiers;

import meta.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
public @interface TypeQualifierMarker {
}
