package com.template.util.http

import com.template.util.CommonUtils
import java.util.Locale

object IPDirectManager {
    const val TAG = "IPDirectManager"

    const val IP_BR = "203.0.113.10"
    const val IP_ID = "203.0.113.11"
    const val IP_IN = "203.0.113.12"

    // Direct server IP for the server country; anything unknown falls back to BR.
    fun ip(): String {
        // A fixed locale keeps "in" uppercasing to "IN" even when the device default, such as
        // Turkish, maps i differently.
        return when (CommonUtils.getServerCountry().uppercase(Locale.ENGLISH)) {
            "ID" -> {
                IP_ID
            }
            "BR" -> IP_BR
            "IN" -> IP_IN
            else -> {
                IP_BR
            }
        }
    }

    fun needIPDirect(): Boolean {
        return false
    }
}
