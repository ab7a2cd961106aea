/*
 * Logs a save failure with its stack trace and forwards the Throwable as the stream's error.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import com.yy.mobile.util.log.MLog

import io.reactivex.ObservableEmitter

class SaveErrorAction(private val emitter: ObservableEmitter<Int>): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MLog.error("MultiClipViewModel","save error",e)
        emitter.onError(e)
    }

}
