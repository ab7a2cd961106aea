/*
 * An empty singleton object with no fields, methods or behaviour.
 */
package tv.athena.util.compress

object CompressDefaults {

}
