/*
 * Turns transcoder callbacks into an Rx Observable of progress: progress values are emitted as
 * items, the end completes the stream and an error terminates it.
 */
package com.elbelix.template

import io.reactivex.ObservableEmitter
import media.sdk.editor.audio.TranscodeListener

class ExportProgressListener(
    private val emitter: ObservableEmitter<Int>
) : TranscodeListener {
    override fun onEnd() {
        emitter.onComplete()
    }

    /**
     * The numeric code i is dropped, so subscribers see only the message s.
     */
    override fun onError(i: Int, s: String) {
        emitter.onError(Exception(s))
    }

    override fun onProgress(progress: Float) {
        // Fractional progress is truncated toward zero, so 42.9 is emitted as 42.
        emitter.onNext(progress.toInt())
    }

    override fun onExtraInfo(extraInfoType: Int, errMsg: String) {
    }
}
