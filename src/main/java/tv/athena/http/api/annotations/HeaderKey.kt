/*
 * Parameter annotation kept at runtime, carrying a single required string key.
 */
package tv.athena.http.api.annotations

/**
 * HeaderKey
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class HeaderKey(val key: String)
