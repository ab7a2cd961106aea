/*
 * Handles an export result by clearing the held LocalVideo's export target fields: destination,
 * blur ratio, blur effect path and watermark duration. It then saves the video through
 * LocalVideoStore.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import com.bi.minivideo.opt.LocalVideo
import com.bi.minivideo.opt.LocalVideoStore
import com.ycloud.gpuimagefilter.filter.l0

internal class ExportVideoOnResult(private val curLocalVideo: LocalVideo) : (l0) -> Unit {
    override fun invoke(p1: l0) {
        curLocalVideo.apply {
            expose.target.dst = ""

            expose.target.blurVideoRatio = 0.0f
            expose.target.blurEffectPath = ""
            expose.target.waterMarkDuration = 0.0
        }

        // The save runs after the reset, so the stored record holds the cleared fields.
        LocalVideoStore.getInstance().update(
                curLocalVideo
        )
    }
}
