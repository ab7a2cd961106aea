/*
 * Declares an annotation type that holds thirty-seven nested marker annotations, SourceMarker01
 * through SourceMarker37, none of which has any elements. Each of them, like the outer type, has
 * SOURCE retention, so the compiler discards them. They never reach class files and cannot be seen
 * by reflection at run time, only by source-level tools such as annotation processors.
 */
package com.ai.fly.base.statistic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention on the outer type applies only to that type and is not inherited by the nested
 * annotations, so each nested one declares its own.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceMarkers {
    /**
     * Member types of an annotation interface are implicitly public and static, so this marker can
     * be used outside the package as SourceMarkers.SourceMarker01 even though it has no modifier.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker01 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker02 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker03 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker04 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker05 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker06 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker07 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker08 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker09 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker10 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker11 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker12 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker13 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker14 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker15 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker16 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker17 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker18 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker19 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker20 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker21 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker22 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker23 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker24 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker25 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker26 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker27 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker28 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker29 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker30 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker31 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker32 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker33 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker34 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker35 {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker36 {
    }

    /**
     * Markers have no elements and are written without parentheses; a new marker needs its own
     * SOURCE retention to stay out of compiled output.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceMarker37 {
    }
}
