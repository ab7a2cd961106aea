/*
 * Declares a generic interface with no members, for non-null type arguments.
 */
package tv.athena.util.permissions.helper

interface Marker<T : Any>
