/*
 * Sets the bitmap as the preview fragment's cover and then shows it, so the new image is in place
 * before the cover is displayed.
 */
package com.elbelix.template

import android.graphics.Bitmap

class ShowCoverRunnable(
    private val consumer: MaterialBitmapConsumer,
    private val bitmap: Bitmap
) : Runnable {
    override fun run() {
        consumer.activity.mPreviewFragment.setCover(bitmap)
        consumer.activity.mPreviewFragment.showCover()
    }
}
