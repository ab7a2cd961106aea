/*
 * Source-only annotation that lists the share media kinds as int constants, VIDEO 1 and IMAGE 2,
 * with the same values repeated in a nested Companion singleton.
 */
package com.template.util.share;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, so it cannot be read by reflection at
 * runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.PARAMETER})
public abstract @interface ShareType {
    public static final int VIDEO = 1;
    public static final int IMAGE = 2;
    public static final com.template.util.share.ShareType.Companion Companion = com.template.util.share.ShareType.Companion.$$INSTANCE;
    
    public static final class Companion {
        public static final int VIDEO = 1;
        public static final int IMAGE = 2;
        public static final com.template.util.share.ShareType.Companion $$INSTANCE = new Companion();
        
        private Companion() {
            super();
        }
    }
}
