/*
 * Nests an empty object inside an interface inside an internal singleton; none has members.
 */
package tv.athena.util.image

internal object ImageDefaults {

    interface ImageConstants {

        object ImageHolder {
        }
    }


}
