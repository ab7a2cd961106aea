/*
 * Memberless parameter annotation, visible at runtime so code can detect it.
 */
package tv.athena.http.api.annotations

/**
 * F 标记注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class ParamMarkerF
