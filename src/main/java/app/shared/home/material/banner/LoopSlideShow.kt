package app.shared.home.material.banner

import android.os.Handler
import android.os.Looper

/**
 * Runs [next] on the main thread every [intervalMs] between start and stop.
 */
class LoopSlideShow(private val intervalMs: Long, private val next: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            next()
            handler.postDelayed(this, intervalMs)
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
