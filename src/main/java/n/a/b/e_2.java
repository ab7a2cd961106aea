/*
 * Declares an annotation for types with SOURCE retention, so it is absent from class files and
 * from runtime reflection.
 */
package n.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface e_2 {
}
