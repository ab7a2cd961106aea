/*
 * Declares a class with no members that implements Marker with Any.
 */
package tv.athena.util.permissions.request

import tv.athena.util.permissions.helper.Marker

class NoopRequest : Marker<Any>
