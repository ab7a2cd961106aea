/*
 * Logs a location request failure's cause and message at info level; the error is not rethrown.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import tv.athena.klog.api.KLog

internal object SetLocation2: (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        KLog.info(VideoEditViewModel.TAG, "requestLocation error, cause=${it.cause}, message=${it.message}")
    }
}
