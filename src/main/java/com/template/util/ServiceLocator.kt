package com.template.util

import tv.athena.core.axis.Axis

/**
 * The services that the app registers with Axis, looked up by their interface.
 */
object ServiceLocator {
    @JvmStatic
    fun <T> getService(serviceClass: Class<T>): T? = Axis.getService(serviceClass)
}
