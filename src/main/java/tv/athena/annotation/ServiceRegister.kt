/*
 * Class marker carrying a service interface type, kept in class files only.
 */
package tv.athena.annotation

import kotlin.reflect.KClass

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ServiceRegister(
    val serviceInterface: KClass<*>
)
