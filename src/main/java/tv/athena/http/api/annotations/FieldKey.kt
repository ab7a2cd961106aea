/*
 * Runtime-visible parameter annotation holding one string key, readable through reflection.
 */
package tv.athena.http.api.annotations

/**
 * FieldKey
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class FieldKey(val key: String)
