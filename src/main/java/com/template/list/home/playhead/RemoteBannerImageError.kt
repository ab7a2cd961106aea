/*
 * Singleton callback that logs a failed remote banner image load with its message.
 */
package com.template.list.home.playhead

import tv.athena.klog.api.KLog

object RemoteBannerImageError : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        KLog.error("PlayHeadFragment", "load failed remote play image : " + it.localizedMessage)
    }
}
