package com.dralavo.venus

import android.graphics.Bitmap

/**
 * The Venus engine's segmentation: the subject or head mask of a picture, or null when it can't.
 * The engine itself is not part of this build: Axis hands out its stand-in.
 */
interface VenusService {

    fun fetchSegmentMask(bitmap: Bitmap, fullImage: Boolean): Bitmap?

    fun fetchHeadForAlphaMask(bitmap: Bitmap, level: Int): Bitmap?
}
