package tv.athena.http.api.annotations

/**
 * RequestMappingB
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
/**
 * Same shape as RequestMappingA; omitted members read as empty strings.
 */
annotation class RequestMappingB(
    val baseUrlMapping: String = "",
    val url: String = ""
)
