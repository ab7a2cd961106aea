package com.ai.material.videoeditor3

import java.io.File

/**
 * Follows one export of the edited video: its start, progress in percent, and how it ended.
 */
interface ExportCallback {
    fun onPreExport()

    fun onProgress(progress: Int)

    fun onSuccess(videoFile: File)

    fun onError(errorCode: Int, errorMessage: String)

    fun onCancelExport()
}
