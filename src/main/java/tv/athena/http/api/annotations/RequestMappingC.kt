package tv.athena.http.api.annotations

/**
 * RequestMappingC
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
/**
 * Same shape as RequestMappingA; omitted members read as empty strings.
 */
annotation class RequestMappingC(
    val baseUrlMapping: String = "",
    val url: String = ""
)
