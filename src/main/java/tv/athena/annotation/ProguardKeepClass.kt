/*
 * Marker for classes and annotation classes, stored in class files but hidden from reflection.
 */
package tv.athena.annotation

@Target(AnnotationTarget.CLASS, AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ProguardKeepClass
