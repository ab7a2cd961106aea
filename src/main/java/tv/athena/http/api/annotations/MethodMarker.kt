/*
 * Memberless function annotation kept at runtime; reflection can only test its presence.
 */
package tv.athena.http.api.annotations

/**
 * MethodMarker
 * 方法标记注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
annotation class MethodMarker
