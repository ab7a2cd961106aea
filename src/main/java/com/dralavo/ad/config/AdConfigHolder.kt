/*
 * A global AdConfig that forwards each getter to whichever delegate is set, so code can hold this
 * object before any real config is registered.
 */
package com.dralavo.ad.config

import android.content.Context
import com.dralavo.ad.statistic.AdStatisticListener

object AdConfigHolder : AdConfig {

    /**
     * While this is null, every getter returns null and isDebug returns false.
     */
    var delegate: AdConfig? = null

    override fun getContext(): Context? {
        return delegate?.getContext()
    }

    override fun getAppId(): String? {
        return delegate?.getAppId()
    }

    override fun getEventReporter(): AdEventReporter? {
        return delegate?.getEventReporter()
    }

    override fun getChannel(): String? {
        return delegate?.getChannel()
    }

    override fun getStatistics(): AdStatisticListener? {
        return delegate?.getStatistics()
    }

    override fun isDebug(): Boolean {
        return delegate?.isDebug() ?: false
    }
}
