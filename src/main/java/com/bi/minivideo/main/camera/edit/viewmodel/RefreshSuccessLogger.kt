/*
 * Success callback for an item-state refresh that logs a fixed message; the received list is
 * ignored.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.main.camera.edit.model.LocalEffectItem
import com.yy.mobile.util.log.MLog

/**
 * 刷新成功输出日志。
 */
object RefreshSuccessLogger : (List<LocalEffectItem>) -> Unit {

    override fun invoke(itemList: List<LocalEffectItem>) {
        MLog.info("EffectBrushViewModel", "Refresh Item State ")
    }
}
