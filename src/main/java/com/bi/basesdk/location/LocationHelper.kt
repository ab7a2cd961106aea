/*
 * Holds shared location state: registered listeners, an optional timeout job and the latest fix,
 * plus helpers that read or scale coordinates. Code that requests location adds its listeners to
 * the list. removeLocationListeners unregisters each of them from the given LocationManager,
 * empties the list and then cancels the timeout job. RequestLocationTimeout calls it when a
 * request runs out of time. lastLocation changes only through updateLastLocation.
 */
package com.bi.basesdk.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import logger.AppLogger
import kotlinx.coroutines.Job

object LocationHelper {
    private const val TAG = "LocationHelper"

    /**
     * Cancelled by removeLocationListeners; while null the cancel call does nothing.
     */
    private var timeoutTask: Job? = null

    /**
     * The latest fix a listener received; null until the first one.
     */
    var lastLocation: Location? = null
        private set

    /**
     * Internal so other classes in the module can add listeners; removeLocationListeners drains
     * it.
     */
    internal val listeners = ArrayList<LocationListener>()
    /**
     * Degrees times one million, cut toward zero by toLong: 12.5 becomes 12500000 and -0.0000015
     * becomes -1.
     */
    fun longitudeE6(location: Location) = (location.longitude * 1E6).toLong()

    fun latitudeE6(location: Location) = (location.latitude * 1E6).toLong()

    fun getLongitude(location: Location) = location.longitude

    fun getLatitude(location: Location) = location.latitude

    /**
     * RequestLocationTimeout raises type 13 for a timeout.
     */
    data class LocationException(val type: Int, override val message: String) : RuntimeException(message)

    /**
     * Only logs each callback, so subclasses override just the callbacks they act on.
     */
    open class DefaultLocationListener : LocationListener {

        override fun onLocationChanged(location: Location) {
            AppLogger.i(TAG, "onLocationChanged $location")
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle) {
            AppLogger.i(TAG, "onStatusChanged provider = $provider, status = $status, extras = $extras")
        }

        override fun onProviderEnabled(provider: String) {
            AppLogger.i(TAG, "onProviderEnabled provider = $provider")
        }

        override fun onProviderDisabled(provider: String) {
            AppLogger.i(TAG, "onProviderDisabled provider = $provider")
        }
    }

    /**
     * Unregisters and drops every collected listener from this manager, then cancels the pending
     * timeout task if one is set.
     */
    fun LocationManager.removeLocationListeners() {
        AppLogger.i(TAG, "removeLocationListener size = ${listeners.size}")
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            removeUpdates(iterator.next())
            // Removing through the iterator empties the list mid-loop without a
            // ConcurrentModificationException.
            iterator.remove()
        }
        timeoutTask?.cancel()
    }

    fun updateLastLocation(location: Location) {
        lastLocation = location
    }

    private fun onLocation(location: Location?) {
        // Intentionally empty.
    }
}
