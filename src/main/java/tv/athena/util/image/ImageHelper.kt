/*
 * An empty module-internal class with no fields, constructor parameters or methods.
 */
package tv.athena.util.image

internal class ImageHelper {

}
