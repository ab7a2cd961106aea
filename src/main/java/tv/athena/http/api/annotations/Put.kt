package tv.athena.http.api.annotations

/**
 * Put
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
/**
 * Same shape as Get; omitted members read as empty strings.
 */
annotation class Put(
    val baseUrlMapping: String = "",
    val url: String = ""
)
