/*
 * Blocks until LaunchManager's application IO latch reaches zero, then runs each activity IO task
 * in order.
 */
package com.template.common.process

import kotlinx.coroutines.CoroutineScope
import tv.athena.util.RuntimeInfo

object RunActivityIOTasks : (CoroutineScope) -> Unit {
    override fun invoke(scope: CoroutineScope) {
        LaunchManager.applicationIOLatch.await()

        LaunchManager.activityIOTasks.forEach {
            it.init(RuntimeInfo.b())
        }
    }
}
