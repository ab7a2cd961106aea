/*
 * Memberless parameter annotation kept at runtime; reflection can only see presence.
 */
package tv.athena.http.api.annotations

/**
 * B 标记注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class QueryMap
