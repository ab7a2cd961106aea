/*
 * Repeatable runtime marker for methods and constructors. Writing it more than once on one element
 * makes the compiler wrap the copies in the nested Markers container, which carries matching
 * Target, Retention and meta-annotations.
 */
package annotations;

import meta.MarkerMeta;
import meta.MethodMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MethodMeta
@MarkerMeta
@Documented
@Repeatable(Marker.Markers.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Marker {

    @MethodMeta
    @MarkerMeta
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @interface Markers {
        Marker[] value();
    }
}
