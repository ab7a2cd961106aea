/*
 * Static entry point that resolves and tears down services through AxisCenter; service<T>() is a
 * reified shorthand for getService.
 */
package tv.athena.core.axis

class Axis {
    companion object {
        fun <T> getService(serviceInterface: Class<T>): T? {
            return AxisCenter.getAxisPoint(serviceInterface)
        }

        inline fun <reified T> service(): T? {
            return getService(T::class.java)
        }

        fun <T> destroyService(serviceInterface: Class<T>) {
            AxisCenter.removeAxisPoint(serviceInterface)
        }
    }

}
