/*
 * Runtime parameter annotation with one string key, read back through reflection.
 */
package tv.athena.http.api.annotations

/**
 * QueryKey
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class QueryKey(val key: String)
