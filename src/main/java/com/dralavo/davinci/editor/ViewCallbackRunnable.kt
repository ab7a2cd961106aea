/*
 * Adapts a no-argument function to Runnable, calling it on each run.
 */
package com.dralavo.davinci.editor

import android.view.View

/**
 * run 时执行 [producer]
 */
class ViewCallbackRunnable(private val view: View, private val producer: () -> Unit) : Runnable {

    override fun run() {
        producer.invoke()
    }

}
