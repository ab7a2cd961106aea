/*
 * Singleton callback that logs a failed play-image load task with the throwable's message.
 */
package com.template.list.home.playhead

import tv.athena.klog.api.KLog

object FetchLocalDataError2 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        KLog.error("PlayHeadFragment", "load play image task failed " + it.localizedMessage)
    }

}
