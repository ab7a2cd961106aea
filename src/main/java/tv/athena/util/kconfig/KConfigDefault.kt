package tv.athena.util.kconfig

/**
 * A dummy KConfigSource.
 */
object KConfigDefault : KConfigSource
