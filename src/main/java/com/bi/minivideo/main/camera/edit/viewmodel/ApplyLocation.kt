/*
 * Copies a location fix into the held LocalVideo, storing its latitude and longitude as the
 * strings of LocationHelper's latitudeE6 and longitudeE6 values.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import android.location.Location
import com.bi.basesdk.location.LocationHelper
import com.bi.minivideo.opt.LocalVideo

internal class ApplyLocation(
    private val curLocalVideo: LocalVideo
) : (Location) -> Unit {
    override fun invoke(p1: Location) {
        curLocalVideo.run {
            locationLatitude = LocationHelper.latitudeE6(p1).toString()
            locationLongitude = LocationHelper.longitudeE6(p1).toString()
        }
    }
}
