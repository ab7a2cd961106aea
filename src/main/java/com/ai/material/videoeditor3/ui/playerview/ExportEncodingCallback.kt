/*
 * Receives encoding events from a timeline export and relays them to an ExportCallback on the main
 * thread through the view model's mainHandler. It shares state with VideoPlayerViewModel. When the
 * export ends it resets exporting and cancelled and detaches the watermark effects the model
 * added. It reads cleared and cancelled to tell the encoder to stop.
 */
package com.ai.material.videoeditor3.ui.playerview

import com.ai.material.videoeditor3.ExportCallback
import com.yy.skymedia.SkyEncodingCallback
import com.yy.skymedia.SkyErrorCode
import tv.athena.klog.api.KLog
import java.io.File

internal class ExportEncodingCallback(
    private val model: VideoPlayerViewModel,
    private val callback: ExportCallback?,
    private val outputFile: File,
    private val startTime: Long
) : SkyEncodingCallback {

    override fun onProgress(current: Double, total: Double) {
        // The percent is truncated to an int; for example current 3.7 of total 10 gives 37.
        // Posting only on change limits callbacks to one per whole percent.
        val p = (current * 100 / total).toInt()
        if (p != model.lastProgress) {
            model.lastProgress = p
            KLog.info(TAG, "export progress=$p")
            // After the page is cleared, progress is still recorded but no longer posted.
            if (model.cleared) return
            model.mainHandler.post { notifyProgress(callback, p) }
        }
    }

    override fun onError(code: Int) {
        model.exporting = false
        model.cancelled = false
        // Watermarks added for this export are removed on failure as well as on success.
        model.watermarkEffectList.forEach { it.removeFromOwner() }
        KLog.info(TAG, "export error. code=$code")
        model.mainHandler.post { notifyFailure(code, callback) }
    }

    override fun onFinish() {
        // A finish without an output file is turned into error -1083 and handled by onError.
        if (!outputFile.exists()) {
            onError(-1083)
            return
        }
        model.exporting = false
        model.cancelled = false
        model.watermarkEffectList.forEach { it.removeFromOwner() }
        val timeSpend = System.currentTimeMillis() - startTime
        KLog.info(TAG, "export finish. time spend ${timeSpend}ms")
        KLog.info(
            TAG,
            "export file. ${
                outputFile.length() / 1024 / 1024.0f
            }Mb, ${outputFile.absolutePath}"
        )
        model.mainHandler.post { notifySuccess(callback, outputFile) }
    }

    override fun shouldBeCancelled(): Boolean {
        return model.cleared || model.cancelled
    }

    companion object {
        private const val TAG = "VideoPlayerViewModel"

        private fun notifyFailure(code: Int, callback: ExportCallback?) {
            // A cancel code reaches the caller as onCancelExport instead of onError.
            if (code == SkyErrorCode.Cancel) {
                callback?.onCancelExport()
            } else {
                callback?.onError(code, "export failed.")
            }
        }

        private fun notifySuccess(callback: ExportCallback?, file: File) {
            callback?.onSuccess(file)
        }

        private fun notifyProgress(callback: ExportCallback?, progress: Int) {
            callback?.onProgress(progress)
        }
    }
}
