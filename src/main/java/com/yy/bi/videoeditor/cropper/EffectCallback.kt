/*
 * Handles the media processor's events for one clip's effect pass and logs progress. On end or on
 * error it releases the processor, reports the clip through SmartClipVideoTask.onClipProcessed and
 * then signals the Rx emitter, so the subscriber hears about the clip only after the task hook has
 * run.
 */
package com.yy.bi.videoeditor.cropper

import com.ycloud.api.process.MediaListener
import com.ycloud.api.process.MediaProcessor
import io.reactivex.b0_2
import logging.AppLogger

internal class EffectCallback(
    private val processor: MediaProcessor,
    private val task: SmartClipVideoTask,
    private val clip: ClipSegment,
    private val emitter: b0_2<ClipSegment>
) : MediaListener {

    override fun onProgress(progress: Float) {
        AppLogger.log("SmartClipVideoTask", "progress: $progress")
    }

    override fun onEnd() {
        AppLogger.log("SmartClipVideoTask", "video add effect end")
        // Both the end path and the error path release the processor before they notify the task
        // or the emitter.
        processor.release()
        SmartClipVideoTask.onClipProcessed(task, clip)
        emitter.onNext(clip)
        emitter.onComplete()
    }

    override fun onError(code: Int, msg: String?) {
        AppLogger.log("SmartClipVideoTask", "video add effect error, code = $code, msaage = $msg")
        processor.release()
        SmartClipVideoTask.onClipProcessed(task, clip)
        // On error the clip itself is not emitted, and the listener's message, which may be null,
        // is wrapped in a plain Throwable.
        emitter.onError(Throwable(msg))
        emitter.onComplete()
    }

    override fun onExtraInfo(type: Int, info: String?) {}
}
