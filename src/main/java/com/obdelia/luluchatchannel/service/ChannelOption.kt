/*
 * Holds the serializable settings that ChannelRegistry reads; both class fields are instantiated
 * there by reflection, so each must name a class with a public no-argument constructor.
 */
package com.obdelia.luluchatchannel.service

import com.obdelia.luluchatchannel.R
import com.obdelia.luluchatchannel.module.api.ChannelApiClient
import com.obdelia.luluchatchannel.module.api.ChannelApiService
import java.io.Serializable

class ChannelOption : Serializable {

    var statisticClass: Class<out StatisticTracker>? = null
    var activityThemeStyle: Int = R.style.ChannelAppTheme

    var gslbAppId: String? = null
    var deviceId: String? = null
    var version: String? = null
    var country: String? = null
    var agent: String? = null
    var cacheDir: String? = null

    var isDebug: Boolean = false
    var gpDeepLink = "https://go.onelink.me/APP_ID/LINK_ID"
    /**
     * Takes effect only if replaced before the registry first creates its service.
     */
    var channelService: Class<out ChannelApiService> = ChannelApiClient::class.java
}
