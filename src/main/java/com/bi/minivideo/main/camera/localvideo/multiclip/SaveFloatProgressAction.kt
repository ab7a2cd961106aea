/*
 * Maps a fractional progress into the upper half of a 0 to 100 scale.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import io.reactivex.ObservableEmitter

/**
 * 存储裁切的进度回调
 */
class SaveFloatProgressAction(private val emitter: ObservableEmitter<Int>): (Float) -> Unit {
    override fun invoke(f: Float) {
        // For example, f = 0.5 gives 50 + 25 = 75. toInt truncates, so 0.333 gives 50 + 16 = 66.
        emitter.onNext(50+(50*f).toInt())
    }
}
