/*
 * Declares a singleton object that has no members of its own.
 */
package tv.athena.util.permissions.request

object RequestUtils
