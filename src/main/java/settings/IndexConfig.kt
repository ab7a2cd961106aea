/*
 * Holds three index values, 0, 1 and 2; only first is read-only.
 */
package settings

object IndexConfig {

    val first = 0


    var second = 1


    var third = 2
}
