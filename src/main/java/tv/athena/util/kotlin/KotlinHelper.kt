package tv.athena.util.kotlin

/**
 * Just a marker class.
 */
class KotlinHelper
