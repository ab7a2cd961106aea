/*
 * Marker annotation for fields and parameters; SOURCE retention keeps it out of class files, so it
 * has no runtime effect.
 */
package app.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(value = {ElementType.PARAMETER, ElementType.FIELD})
public @interface ParamTag {}
