package tv.athena.http.api.annotations

/**
 * AnnotationHolder
 */
object AnnotationHolder {
}
