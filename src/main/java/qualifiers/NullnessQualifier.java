/*
 * Runtime-visible marker annotation for type uses and type parameters, tagged as a Qualifier so
 * qualifier-aware code can find it.
 */
package qualifiers;

import meta.Qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.g_2;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.TYPE_USE,
    ElementType.TYPE_PARAMETER
})
@g_2
public @interface NullnessQualifier {
}
