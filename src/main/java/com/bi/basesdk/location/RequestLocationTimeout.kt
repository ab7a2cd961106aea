/*
 * Runs when a location request times out: it unregisters every listener through LocationHelper,
 * then fails the pending Single with a type 13 LocationException unless its subscriber already
 * disposed it.
 */
package com.bi.basesdk.location

import android.location.Location
import android.location.LocationManager
import io.reactivex.SingleEmitter
import kotlinx.coroutines.CoroutineScope
import logger.AppLogger

internal class RequestLocationTimeout(private val locationManager: LocationManager, private val emitter: SingleEmitter<Location>) : (CoroutineScope) -> Unit {
    override fun invoke(it: CoroutineScope) {
        AppLogger.d("LocationHelper", "requestLocation timeout 15000")
        with(LocationHelper) { locationManager.removeLocationListeners() }
        if (!emitter.isDisposed) {
            emitter.onError(LocationHelper.LocationException(13, "location timeout"))
        }
    }
}
