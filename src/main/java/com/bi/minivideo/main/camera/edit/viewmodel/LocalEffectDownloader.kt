/*
 * Turns an effect into a stream of its download states: finished items short-circuit, others are
 * marked and posted, then downloaded on the io scheduler with each report mapped by
 * DownloadResultMapper.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem
import com.template.util.http.download.DownloadMgr
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers

/**
 * 开始下载。已下载完成则直接发射；state为0时置为1并通知刷新；调用DownloadMgr下载；整理下载进度信息；发射具备下载进度信息的状态信息。
 */
class LocalEffectDownloader(
        private val effectItem: LocalEffectItem,
        private val viewModel: EffectBrushViewModel
) : (LocalEffectItem) -> ObservableSource<out LocalEffectItem> {

    override fun invoke(effect: LocalEffectItem): ObservableSource<out LocalEffectItem> {
        // Any state of 3 or more emits effectItem once, without downloading.
        if (effect.state >= 3) {
            return Observable.just(effectItem)
        }
        // Only state 0 triggers the early update to 1.
        if (effect.state == 0) {
            effect.state = 1
            viewModel.postEffectUpdate(effect)
        }
        return DownloadMgr.getIns().downloadWithProgress(effect.info.url, effect.getZipPath())
                .subscribeOn(Schedulers.io()).map(DownloadResultMapper(effect, effectItem))
    }
}
