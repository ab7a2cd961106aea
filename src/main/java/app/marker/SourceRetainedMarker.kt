/*
 * Internal annotation kept only in source, with a companion named Initializer.
 */
package app.marker

@Retention(AnnotationRetention.SOURCE)
internal annotation class SourceRetainedMarker() {
    companion object Initializer
}
