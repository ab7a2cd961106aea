/*
 * Repeatable runtime tag for methods and constructors, carrying TagMeta and MethodMeta. Repeating
 * it on one element makes the compiler gather the copies into the nested Tags container, which
 * keeps matching Target, Retention and meta-annotations.
 */
package annotations;

import meta.MethodMeta;
import meta.TagMeta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TagMeta
@MethodMeta
@Documented
@Repeatable(Tag.Tags.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface Tag {

    @TagMeta
    @MethodMeta
    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
    @interface Tags {
        Tag[] value();
    }

}
