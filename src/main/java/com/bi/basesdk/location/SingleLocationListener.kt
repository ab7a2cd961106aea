/*
 * Registers itself in LocationHelper.listeners when created. On the first fix it records the
 * location, completes the emitter and removes location listeners, so emitter and locationManager
 * must be set before any update arrives.
 */
package com.bi.basesdk.location

import android.location.Location
import android.location.LocationManager

import io.reactivex.SingleEmitter

class SingleLocationListener : LocationHelper.DefaultLocationListener() {

    lateinit var emitter: SingleEmitter<Location>
    lateinit var locationManager: LocationManager

    init {
        LocationHelper.listeners.add(this)
    }

    override fun onLocationChanged(location: Location) {
        super.onLocationChanged(location);
        LocationHelper.updateLastLocation(location)
        emitter.onSuccess(location)
        with(LocationHelper) { locationManager.removeLocationListeners() }
    }
}
