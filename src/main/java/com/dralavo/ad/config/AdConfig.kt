/*
 * Supplies the context, IDs, reporters and debug flag that the ad module reads.
 */
package com.dralavo.ad.config

import android.content.Context
import com.dralavo.ad.statistic.AdStatisticListener

interface AdConfig {

    fun getContext(): Context?

    fun getAppId(): String? = ""

    fun getEventReporter(): AdEventReporter?

    fun getChannel(): String? = ""

    fun getStatistics(): AdStatisticListener?

    fun isDebug(): Boolean
}
