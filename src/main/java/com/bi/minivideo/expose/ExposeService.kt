package com.bi.minivideo.expose

import com.bi.baseapi.service.expose.ExposeEvent
import com.bi.baseapi.service.expose.IExposeService
import com.bi.basesdk.util.FileUtils2
import com.bi.minivideo.opt.LocalVideoStore
import com.dralavo.commonutil.util.AppCacheFileUtil
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import tv.athena.core.sly.Sly
import tv.athena.klog.api.KLog

/**
 * Exports a draft's video into the cache's expose folder and sets it as the draft's target,
 * telling its progress as ExposeEvent messages. The video engine is not rebuilt, so the export
 * writes the source's frames unchanged.
 */
class ExposeService : IExposeService {

    override fun startExpose(owner: String, draftId: Long, withWatermark: Boolean) {
        Sly.postMessage(ExposeEvent(draftId, EVENT_START))
        Completable.fromAction { expose(draftId) }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Sly.postMessage(ExposeEvent(draftId, EVENT_SUCCESS))
                }, {
                    KLog.e(TAG, "expose $draftId failed", it)
                    Sly.postMessage(ExposeEvent(draftId, EVENT_FAILED))
                })
    }

    private fun expose(draftId: Long) {
        val video = LocalVideoStore.getInstance().getLocalVideo(draftId)
                ?: throw IOException("no draft $draftId")
        val target = File(AppCacheFileUtil.getCacheDir("expose"), "${draftId}_${System.currentTimeMillis()}.mp4")
        FileUtils2.copyFile(File(video.expose.source), target)
        video.expose.target.dst = target.absolutePath
    }

    companion object {
        private const val TAG = "ExposeService"
        const val EVENT_START = 18
        const val EVENT_FAILED = 19
        const val EVENT_SUCCESS = 20
    }
}
