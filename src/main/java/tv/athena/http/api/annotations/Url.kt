/*
 * Parameter annotation without members, retained at runtime for presence checks.
 */
package tv.athena.http.api.annotations

/**
 * A 标记注解
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.VALUE_PARAMETER
)
annotation class Url
