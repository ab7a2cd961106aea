/*
 * Sends log lines to Log.println at the given priority and prints reported throwables' stack
 * traces.
 */
package com.dralavo.davinci

import android.util.Log

class AndroidLogger : ErrorLogger {

    override fun reportError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun log(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }
}
