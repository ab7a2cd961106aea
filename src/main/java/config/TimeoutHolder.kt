/*
 * Holds one mutable, process-wide delay value in a singleton, defaulting to 3000.
 */
package config

object TimeoutHolder {
    var delay : Int = 3000
}
