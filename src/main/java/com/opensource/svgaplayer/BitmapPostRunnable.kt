/*
 * Sets the loader's bitmap on its entity, under the loader's key, when run.
 */
package com.opensource.svgaplayer

import android.graphics.Bitmap

class BitmapPostRunnable(val bitmap:Bitmap,val outer :DynamicImageLoader) : Runnable {
    override fun run() {
        outer.entity.setDynamicImage(bitmap,outer.forKey)
    }
}
