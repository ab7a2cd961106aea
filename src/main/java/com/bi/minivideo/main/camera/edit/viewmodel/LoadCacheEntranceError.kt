/*
 * Logs an error with the throwable when loading cached entrance data fails.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object LoadCacheEntranceError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) =
            MLog.error("VideoEditViewModel", "Load Cache Entrance Data Failed!", it)
}
