/*
 * Adapts the image processor interface to the VenusService segmentation calls. The service is
 * looked up through Axis on each call, and the result is null when none is registered.
 */
package com.velrolin.imageeditor

import android.graphics.Bitmap
import com.dralavo.davinci.BitmapProcessor
import com.dralavo.venus.VenusService
import tv.athena.core.axis.Axis

/**
 * Bridge DaVinci [BitmapProcessor] to Venus [VenusService] segmentation APIs.
 */
class SegmentMaskProvider : BitmapProcessor {
    override fun process(src: Bitmap): Bitmap? {
        return Axis.getService(VenusService::class.java)?.fetchSegmentMask(src, false)
    }

    override fun processWithLevel(src: Bitmap, level: Int): Bitmap? {
        return Axis.getService(VenusService::class.java)?.fetchHeadForAlphaMask(src, level)
    }
}
