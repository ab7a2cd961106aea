/*
 * Adapts a screenshot listener to an Rx Single, which succeeds with the captured bitmap; only the
 * success path is signalled.
 */
package com.elbelix.template

import android.graphics.Bitmap
import io.reactivex.SingleEmitter
import media.sdk.editor.capture.ScreenshotListener

class ScreenshotCallback(
    private val emitter: SingleEmitter<Bitmap>
) : ScreenshotListener {
    override fun onScreenshot(shot: Bitmap) {
        emitter.onSuccess(shot)
    }
}
