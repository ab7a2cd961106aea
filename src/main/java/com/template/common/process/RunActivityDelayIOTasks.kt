/*
 * Runs each task in LaunchManager.activityDelayIOTasks in order without awaiting any latch. The
 * coroutine scope argument is ignored.
 */
package com.template.common.process

import kotlinx.coroutines.CoroutineScope
import tv.athena.util.RuntimeInfo

object RunActivityDelayIOTasks : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {

        LaunchManager.activityDelayIOTasks.forEach {
            it.init(RuntimeInfo.b())
        }
    }
}
