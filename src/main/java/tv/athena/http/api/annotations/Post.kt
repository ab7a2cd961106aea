package tv.athena.http.api.annotations

/**
 * Post
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION
)
/**
 * Same shape as Get; omitted members read as empty strings.
 */
annotation class Post(
    val baseUrlMapping: String = "",
    val url: String = ""
)
