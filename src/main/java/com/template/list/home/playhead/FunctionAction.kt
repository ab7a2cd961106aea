/*
 * Wraps a no-argument Kotlin lambda as an RxJava Action, invoking it on run.
 */
package com.template.list.home.playhead

import io.reactivex.functions.Action

class FunctionAction(private val action: () -> Unit) :Action{
    override fun run() {
        action.invoke()
    }
}
