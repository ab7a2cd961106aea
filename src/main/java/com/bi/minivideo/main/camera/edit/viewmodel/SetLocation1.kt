/*
 * Copies the latitude and longitude that LocationHelper reads from a Location onto the held
 * LocalVideo as strings, overwriting earlier values.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import android.location.Location
import com.bi.basesdk.location.LocationHelper
import com.bi.minivideo.opt.LocalVideo

internal class SetLocation1(val curLocalVideo: LocalVideo): (Location) -> Unit {
    override fun invoke(it: Location) {
        curLocalVideo.locationLatitude = LocationHelper.getLatitude(it).toString()
        curLocalVideo.locationLongitude = LocationHelper.getLongitude(it).toString()
    }
}
