/*
 * Wraps a no-argument callback as a function that takes a nullable Unit, ignores it, and runs the
 * callback.
 */
package com.template.common.process

class ActivityIOTasksCallback(private val callback: () -> Unit) : (Unit?) -> Unit {
    override fun invoke(unit: Unit?) {
        callback()
    }
}
