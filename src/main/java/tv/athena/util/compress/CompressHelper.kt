/*
 * An empty singleton, visible only inside its module, holding no state or methods.
 */
package tv.athena.util.compress

internal object CompressHelper {

}
