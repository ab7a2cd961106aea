package base.core.infra.service

import tv.athena.core.axis.Axis

/**
 * Finds the app's services, as Axis builds them.
 */
object ServiceLocator {
    fun <T> get(serviceClass: Class<T>): T? = Axis.getService(serviceClass)
}
