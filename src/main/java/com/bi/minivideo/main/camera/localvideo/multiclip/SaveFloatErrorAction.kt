/*
 * Forwards any Throwable unchanged as the Int progress stream's error, without logging.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import io.reactivex.ObservableEmitter

class SaveFloatErrorAction(private val emitter: ObservableEmitter<Int>): (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }

}
