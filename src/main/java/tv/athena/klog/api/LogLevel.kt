/*
 * Holds log level numbers as vars; each lowercase getter reads its uppercase var, so reassigning
 * one changes what the getter returns.
 */
package tv.athena.klog.api

object LogLevel {
    val verbose: Int
        get() = VERBOSE

    val debug: Int
        get() = DEBUG

    val info: Int
        get() = INFO

    val warn: Int
        get() = WARN

    val error: Int
        get() = ERROR

    var VERBOSE = 0x01
    var DEBUG = 0x01 shl 1
    var INFO = 0x03
    var WARN = 0x01 shl 2
    var ERROR = 0x05
}
