/*
 * Marker for functions and constructors, stored in class files but hidden from reflection.
 */
package tv.athena.annotation

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.BINARY)
annotation class ProguardKeepMethod
