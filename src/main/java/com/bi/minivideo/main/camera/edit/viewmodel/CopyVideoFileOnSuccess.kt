/*
 * Logs an info line for a copy result. The Boolean is not read, so every call logs the same
 * success message.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object CopyVideoFileOnSuccess : (Boolean) -> Unit {
    override fun invoke(it: Boolean): Unit = Unit.also {
        MLog.info("VideoEditViewModel", "Copy Video File Success!")
    }
}
