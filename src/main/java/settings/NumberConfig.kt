/*
 * Holds three mutable Int settings that start at 2, 3 and 4.
 */
package settings

object NumberConfig {
    var first: Int = 2

    var second: Int = 3

    var third: Int = 4
}
