/*
 * Field marker carrying one migration string, kept in class files only.
 */
package tv.athena.annotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
annotation class DatabaseMigration(
    val migration: String
)
