/*
 * Marker annotation for fields and parameters, kept only in source, absent from compiled classes.
 */
package app.picker.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface FieldOrParamMarker {
}
