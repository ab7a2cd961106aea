/*
 * Logs a warning with the throwable when copying the video file fails, then returns Unit.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object CopyVideoFileOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable): Unit = Unit.also { _ ->
        MLog.warn("VideoEditViewModel", "Copy Video File Failed!", it)
    }
}
