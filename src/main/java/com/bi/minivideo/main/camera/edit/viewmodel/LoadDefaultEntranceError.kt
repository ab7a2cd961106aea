/*
 * Logs an error with the throwable when loading entrance data fails.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object LoadDefaultEntranceError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) =
            MLog.error("VideoEditViewModel", "Load Entrance Data Failed!", it)
}
