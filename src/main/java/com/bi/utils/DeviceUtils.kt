package com.bi.utils

import android.os.Build

object DeviceUtils {

    /** The phone's maker and model, as statistics report it. */
    @JvmStatic
    fun getPhoneModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
