package tv.athena.http.api.annotations

/**
 * Delete
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
/**
 * Same shape as Get; omitted members read as empty strings.
 */
annotation class Delete(
    val baseUrlMapping: String = "",
    val url: String = ""
)
