/*
 * Logs an info line when an export starts. The String argument is not read.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object ExportVideoOnStart : (String) -> Unit {
    override fun invoke(it: String) {
        MLog.info("VideoEditViewModel", "Export Start!")
    }
}
