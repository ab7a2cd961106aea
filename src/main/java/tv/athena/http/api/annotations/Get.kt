/*
 * Runtime-visible function annotation with two string members, both empty when omitted.
 */
package tv.athena.http.api.annotations

/**
 * Get
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
annotation class Get(
    val baseUrlMapping: String = "",
    val url: String = ""
)
