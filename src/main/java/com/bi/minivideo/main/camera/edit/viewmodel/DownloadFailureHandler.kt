/*
 * Error callback for a download: marks the held item with state 6, posts it through the view model
 * for refresh, then logs the throwable and the item's md5.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem
import com.yy.mobile.util.log.MLog

/**
 * 下载失败处理。把状态置为失败，然后发射到待刷新队列。
 */
class DownloadFailureHandler(
        private val effectItem: LocalEffectItem,
        private val viewModel: EffectBrushViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        effectItem.apply {
            state = 6
            viewModel.postEffectUpdate(this)
        }
        MLog.error("EffectBrushViewModel", "Download Failed! %s ", throwable, effectItem.info.md5)
    }
}
