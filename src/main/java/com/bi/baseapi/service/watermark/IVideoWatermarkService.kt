package com.bi.baseapi.service.watermark

import java.io.File

/**
 * Puts the watermark on a result video for a share, telling its listeners how it goes.
 */
interface IVideoWatermarkService {
    val insMarkedVideoFile: File?

    fun cancel()

    fun removeListener(listener: Listener)

    interface Listener {
        fun onProgress(progress: Int)

        fun onSuccess(file: File)

        fun onError(t: Throwable)
    }
}
