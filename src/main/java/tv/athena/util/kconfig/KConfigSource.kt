package tv.athena.util.kconfig

/**
 * Just a marker interface.
 */
interface KConfigSource
