/*
 * Logs a failed cache entrance load, with its throwable, under the view model's tag.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

internal object LoadEntranceDataFromCache4 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        MLog.error(VideoEditViewModel.TAG, "Load Cache Entrance Data Failed!", it);
    }
}
