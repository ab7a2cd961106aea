package tv.athena.util.infix

/**
 * Just a marker class.
 */
class InfixHelper
