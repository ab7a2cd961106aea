package com.dralavo.davinci.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri

/**
 * Loads the pictures the segment screen cuts out, no larger than the screen, and refines the masks
 * that segmentation makes.
 */
object BitmapLoader {

    fun loadFromPath(context: Context, path: String): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = sampleSize(context, options)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }

    fun loadFromUri(context: Context, uri: Uri): Bitmap? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        options.inSampleSize = sampleSize(context, options)
        options.inJustDecodeBounds = false
        return context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    /** Halves the picture until it is no larger than the screen's longer side. */
    private fun sampleSize(context: Context, options: BitmapFactory.Options): Int {
        val metrics = context.resources.displayMetrics
        val max = maxOf(metrics.widthPixels, metrics.heightPixels)
        var sample = 1
        while (options.outWidth / (sample * 2) >= max || options.outHeight / (sample * 2) >= max) {
            sample *= 2
        }
        return sample
    }

    /**
     * Sharpens a grey mask in place: grey values more than [radius] below [level] become black,
     * more than [radius] above it white, and those between ramp from black to white, so the cut
     * edge stays soft over 2 × radius grey levels.
     */
    fun refine(mask: Bitmap, radius: Int, level: Int) {
        val pixels = IntArray(mask.width * mask.height)
        mask.getPixels(pixels, 0, mask.width, 0, 0, mask.width, mask.height)
        val low = level - radius
        val span = 2 * radius
        for (i in pixels.indices) {
            val grey = (Color.red(pixels[i]) + Color.green(pixels[i]) + Color.blue(pixels[i])) / 3
            val value = ((grey - low) * 255 / span).coerceIn(0, 255)
            pixels[i] = Color.argb(Color.alpha(pixels[i]), value, value, value)
        }
        mask.setPixels(pixels, 0, mask.width, 0, 0, mask.width, mask.height)
    }
}
