/*
 * Forwards debug device quality and device id reads and writes to the CommonService looked up
 * through Axis; with no service found, setters do nothing and the getter returns null.
 */
package com.ai.fly.settings

import com.ai.fly.base.service.CommonService
import com.dralavo.arch.viewmodel.BaseViewModel

import tv.athena.core.axis.Axis

class DebugViewModel : BaseViewModel() {

    fun getDeviceQuality(): String? {
        return Axis.getService(CommonService::class.java)?.getDebugDeviceQuality()
    }

    fun setDeviceId(deviceId: String?) {
        Axis.getService(CommonService::class.java)?.setDebugDeviceId(deviceId)
    }

    fun setDeviceQuality(quality: String?) {
        val api = Axis.getService(CommonService::class.java)?.setDebugDeviceQuality(quality)
        // Hands the setter's result, null when no service exists, to newCall.
        newCall(api, null)
    }

}
