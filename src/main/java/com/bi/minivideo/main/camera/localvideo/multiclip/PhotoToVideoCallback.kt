/*
 * Adapts an image-to-video job's listener into an RxJava stream. On success it emits the given
 * LocalInfo once and then completes; on failure it raises a RuntimeException carrying the error
 * code and message.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import com.ycloud.api.process.MediaListener
import com.yy.mobile.util.log.MLog

import io.reactivex.ObservableEmitter

/**
 * 图片转视频回调
 */
class PhotoToVideoCallback(private val emitter: ObservableEmitter<LocalInfo>,
                           private val info: LocalInfo): MediaListener {
    private val tag = "MultiClipViewModel"
    override fun onExtraInfo(extraType: Int, extra: String?) {
    }

    /**
     * The info object is emitted only at the end, so subscribers get a single value per
     * conversion.
     */
    override fun onEnd() {
        MLog.info(tag,"photoToVideo end $info , thread ${Thread.currentThread()}")
        emitter.onNext(info)
        emitter.onComplete()
    }

    override fun onError(error: Int, errorMessage: String?) {
        MLog.error(tag,"photoToVideo error $error, $errorMessage")
        // A failure is signalled to subscribers as an error on the stream.
        emitter.onError(RuntimeException("photoToVideo error $error, $errorMessage"))

    }

    /**
     * Progress is logged but never forwarded, so the stream carries no intermediate values.
     */
    override fun onProgress(progress: Float) {
        MLog.info(tag,"photoToVideo progress $progress")
    }

}
