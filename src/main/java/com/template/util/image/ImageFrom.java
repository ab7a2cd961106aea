/*
 * Source-retained marker for int parameters and fields that take one of the constants below.
 * Retention is SOURCE, so nothing checks it at runtime.
 */
package com.template.util.image;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface ImageFrom {
    int IMAGE_FROM_DEFAULT = -1;
    int IMAGE_PERSONAL = 1;
    int IMAGE_AVATAR = 2;
    int IMAGE_TEMPLATE_LIST = 3;
    int IMAGE_SOCIAL_MAIN_COVER = 4;
    int IMAGE_KEEP_ORIGINAL = 5;
}
