package tv.athena.annotation

import kotlin.reflect.KClass

/**
 * To specify the entity and the Dao it attaches to.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class DataBaseTable(
    val daoClass : KClass<*>,
    val entityClass : KClass<*>
)
