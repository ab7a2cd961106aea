/*
 * Class marker holding a database name and version, defaulting to demo.db, version 1.
 */
package tv.athena.annotation

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DataBaseCreate(
    val dbName: String = "demo.db",
    val version: Int = 1
)
