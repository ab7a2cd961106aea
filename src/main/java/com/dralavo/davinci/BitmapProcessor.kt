package com.dralavo.davinci

import android.graphics.Bitmap

/**
 * Cuts the subject out of a picture: returns its mask, or null when it can't.
 */
interface BitmapProcessor {

    fun process(src: Bitmap): Bitmap?

    fun processWithLevel(src: Bitmap, level: Int): Bitmap?
}
