/*
 * Bridges a media concat job's listener callbacks into an RxJava emitter of Float progress. Each
 * event is logged with the job name, so callers see completion, errors and progress as one stream.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import com.ycloud.api.process.MediaListener
import com.yy.mobile.util.log.MLog

import io.reactivex.ObservableEmitter

/**
  * 合成回调
  */

class ConcatCallback(
    private val name: String,
    private val emitter: ObservableEmitter<Float>): MediaListener {
    private val tag = "MultiClipViewModel"
    override fun onExtraInfo(extraType: Int, extra: String?) {

    }

    /**
     * Completion ends the subscriber's stream.
     */
    override fun onEnd() {
        MLog.info(tag,"end concat $name")
        emitter.onComplete()
    }

    override fun onError(errorType: Int, error: String?) {
        MLog.error(tag,"error concat $name, errorType=$errorType, error = $error")
        // The disposed check matters because calling onError on a disposed RxJava emitter sends
        // the Throwable to the global error handler instead of dropping it.
        if(!emitter.isDisposed) {
            emitter.onError(RuntimeException("$errorType, $error"))
        }
    }

    /**
     * Progress values are passed on unscaled.
     */
    override fun onProgress(progress: Float) {
        MLog.info(tag,"progress concat $name, progress = $progress")
        emitter.onNext(progress)
    }

}
