/*
 * Hooks that AxisCenter calls after building a service and after removing it.
 */
package tv.athena.core.axis

interface AxisLifecycle {

    fun init()

    fun unInit()
}
