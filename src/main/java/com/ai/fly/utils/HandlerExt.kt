/*
 * Queues blocks on the main looper's Handler, to run on the main thread now or after delay
 * milliseconds.
 */
package com.ai.fly.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object HandlerExt {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(block: () -> Unit) {
        handler.post(block)
    }

    @JvmStatic
    fun postDelayed(block: () -> Unit, delay: Long) {
        handler.postDelayed(block, delay)
    }
}
