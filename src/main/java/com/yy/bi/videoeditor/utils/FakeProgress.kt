package com.yy.bi.videoeditor.utils

import android.os.Handler
import android.os.Looper

/**
 * A progress that moves evenly from one value to another over a given time, for work whose real
 * progress is not known (a server making an input). Runs on the main thread.
 */
class FakeProgress {
    interface Listener {
        fun onProgress(progress: Int)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var from = 0
    private var to = 100
    private var durationMs = 0L
    private var startTime = 0L
    private var listener: Listener? = null

    private val tick = object : Runnable {
        override fun run() {
            val elapsed = android.os.SystemClock.uptimeMillis() - startTime
            val progress = if (durationMs <= 0 || elapsed >= durationMs) to
            else from + ((to - from) * elapsed / durationMs).toInt()
            listener?.onProgress(progress)
            if (progress < to) {
                handler.postDelayed(this, TICK_MS)
            }
        }
    }

    fun setup(from: Int, to: Int, durationMs: Long, listener: Listener) {
        this.from = from
        this.to = to
        this.durationMs = durationMs
        this.listener = listener
    }

    fun start() {
        handler.removeCallbacks(tick)
        startTime = android.os.SystemClock.uptimeMillis()
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    companion object {
        private const val TICK_MS = 500L
    }
}
