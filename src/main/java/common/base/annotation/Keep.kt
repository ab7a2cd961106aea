package common.base.annotation

/**
 * Marks a class that must keep its name when the app is shrunk.
 */
typealias Keep = androidx.annotation.Keep
