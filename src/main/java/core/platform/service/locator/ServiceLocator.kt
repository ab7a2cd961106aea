package core.platform.service.locator

import tv.athena.core.axis.Axis

/**
 * Finds the services that the app registers with Axis, by their interface.
 */
class ServiceLocator {
    fun <T> get(serviceClass: Class<T>): T? = Axis.getService(serviceClass)

    companion object {
        @JvmField
        val instance = ServiceLocator()
    }
}
