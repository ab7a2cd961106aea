/*
 * Marker annotation usable on parameters and fields, discarded after compilation since retention
 * is SOURCE.
 */
package app.picker.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface ParamOrFieldMarker {
}
