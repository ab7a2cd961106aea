package permission

/**
 * Singleton
 */
object Bootstrap
