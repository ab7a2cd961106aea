/*
 * Runs one video export at a time on the IO dispatcher and keeps its state in flags that
 * ExportEncodingCallback reads and resets. exportVideo prepares the output file, optionally adds
 * watermark effects to the timeline and starts the async encode. cancelExport and onCleared only
 * set flags, which the encoder checks through shouldBeCancelled.
 */
package com.ai.material.videoeditor3.ui.playerview

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ai.material.videoeditor3.ExportCallback
import com.yy.bi.videoeditor.interfaces.IWatermarkProvider
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.skymedia.SkyEffect
import com.yy.skymedia.SkyEncodingParams
import com.yy.skymedia.SkyTimeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.athena.klog.api.KLog
import java.io.File

class VideoPlayerViewModel(appContext: Application) : AndroidViewModel(appContext) {

    /**
     * 是否正在导出视频
     */
    internal var exporting = false

    /**
     * 是否取消导出视频
     */
    internal var cancelled = false

    /**
     * 是否退出页面
     */
    internal var cleared = false

    /**
     * 上一次进度
     */
    internal var lastProgress = -1

    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the watermark effects of the current export so the callback can remove them when the
     * export ends.
     */
    internal val watermarkEffectList by lazy { ArrayList<SkyEffect>() }

    /**
     * 取消导出视频
     */
    fun cancelExport() {
        cancelled = true
    }

    /**
     * 导出视频
     */
    fun exportVideo(
        timeline: SkyTimeline,
        file: File,
        encodingParams: SkyEncodingParams,
        isHadWater: Boolean,
        callback: ExportCallback?,
    ) = viewModelScope.launch(Dispatchers.IO) {
        // A call made while an export is running returns with no callbacks at all.
        if (exporting) {
            KLog.info(TAG, "export: isExporting")
            return@launch
        }
        exporting = true
        cancelled = false
        // Starting at -1 makes the first reported percent, even 0, count as a change.
        lastProgress = -1
        val startTime = System.currentTimeMillis()
        KLog.info(TAG, "export start.")
        mainHandler.post { callback?.onPreExport() }
        // Deleting an old file first keeps onFinish's existence check tied to this run's output.
        if (file.exists()) {
            KLog.info(TAG, "export: delete exist file.")
            file.delete()
        }
        if (file.parentFile?.exists() == false) {
            KLog.info(TAG, "export: create dir.")
            file.parentFile?.mkdirs()
        }

        KLog.info(TAG, "export: add watermarks")
        if (isHadWater) {
            val watermark: IWatermarkProvider = VeServices.getInstance().getWatermark()
            val watermarkEffectList =
                watermark.addWatermarkEffects(timeline, (timeline.duration * 1000).toInt())
                    ?.mapNotNull { it as? SkyEffect }
            // The list is replaced only when watermarks are requested.
            this@VideoPlayerViewModel.watermarkEffectList.clear()
            this@VideoPlayerViewModel.watermarkEffectList.addAll(watermarkEffectList ?: emptyList())
        }

        // The coroutine ends once the encode starts; completion arrives through
        // ExportEncodingCallback.
        timeline.exportVideoAsync(
            file.absolutePath,
            encodingParams,
            ExportEncodingCallback(this@VideoPlayerViewModel, callback, file, startTime)
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Setting cleared stops progress posts and makes shouldBeCancelled return true for a
        // running export.
        cleared = true
    }

    companion object {
        private const val TAG = "VideoPlayerViewModel"
    }
}
