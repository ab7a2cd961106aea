package com.elbelix.template

import android.graphics.Bitmap
import i.b.k0
import media.sdk.editor.capture.ScreenshotListener

class ScreenshotCallback(
    private val emitter: k0<Bitmap>
) : ScreenshotListener {
    /**
     * Passes each screenshot to emitter.onSuccess; this listener never reports an error.
     */
    override fun onScreenshot(shot: Bitmap) {
        emitter.onSuccess(shot)
    }
}
