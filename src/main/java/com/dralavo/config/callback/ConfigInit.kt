/*
 * Settings read by RemoteConfigCenter.init: context, fetch throttle interval, debug mode.
 */
package com.dralavo.config.callback

import android.content.Context

interface ConfigInit {

    val context: Context

    val fetchIntervalMillis: Long

    val isDebug: Boolean


    companion object
}
