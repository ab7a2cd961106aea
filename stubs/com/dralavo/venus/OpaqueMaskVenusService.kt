// Stand-in for the Venus segmentation engine (com.dralavo.venus.VenusService), which is not
// rebuilt: it takes a picture's opaque pixels for its subject. Masks are grey pictures of the
// source's size, white where the subject is and black elsewhere.
package com.dralavo.venus

import android.graphics.Bitmap
import android.graphics.Color

class OpaqueMaskVenusService : VenusService {

    /** Each pixel's grey is the source pixel's alpha, so a soft edge stays soft. */
    override fun fetchSegmentMask(bitmap: Bitmap, fullImage: Boolean): Bitmap? =
        mask(bitmap) { it }

    /** White where the source pixel's alpha reaches [level], black elsewhere. */
    override fun fetchHeadForAlphaMask(bitmap: Bitmap, level: Int): Bitmap? =
        mask(bitmap) { if (it >= level) 255 else 0 }

    private fun mask(bitmap: Bitmap, grey: (Int) -> Int): Bitmap {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        for (i in pixels.indices) {
            val value = grey(Color.alpha(pixels[i]))
            pixels[i] = Color.rgb(value, value, value)
        }
        return Bitmap.createBitmap(pixels, bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    }
}
