package tv.athena.util.perf

/**
 * Just a marker object.
 */
object PerfHelper
