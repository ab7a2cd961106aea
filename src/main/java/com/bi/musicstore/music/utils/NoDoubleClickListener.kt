package com.bi.musicstore.music.utils

import android.os.SystemClock
import android.view.View

/**
 * A click listener that takes a click only when the last one it took was at least half a second ago.
 */
abstract class NoDoubleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onNoDoubleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now
            onNoDoubleClick(v)
        }
    }

    companion object {
        private const val MIN_INTERVAL_MS = 500L
    }
}
