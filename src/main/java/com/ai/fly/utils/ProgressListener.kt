package com.ai.fly.utils

/**
 * ProgressTask calls this only when the shown value rises.
 */
interface ProgressListener {
    fun onProgress(progress: Double)
}
