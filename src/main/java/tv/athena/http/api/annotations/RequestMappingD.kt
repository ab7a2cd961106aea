package tv.athena.http.api.annotations

/**
 * RequestMappingD
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
/**
 * Same shape as RequestMappingA; omitted members read as empty strings.
 */
annotation class RequestMappingD(
    val baseUrlMapping: String = "",
    val url: String = ""
)
