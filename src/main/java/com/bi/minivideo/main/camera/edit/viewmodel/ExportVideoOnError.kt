/*
 * Logs a warning with the throwable when a video export fails.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object ExportVideoOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MLog.warn("VideoEditViewModel", "Export Failed", it)
    }
}
