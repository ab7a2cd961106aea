/*
 * Error callback for an item-state refresh; it only logs the throwable as a warning.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.yy.mobile.util.log.MLog

/**
 * 刷新失败输出日志。
 */
object RefreshFailureLogger : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        MLog.warn("EffectBrushViewModel", "Refresh Item State Failed", throwable)
    }
}
