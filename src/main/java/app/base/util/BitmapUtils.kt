/*
 * Builds a bitmap from a color and size through the shared getItemDecorationBitmap.
 */
package app.base.util

import android.graphics.Bitmap
import app.shared.util.bitmap.getItemDecorationBitmap

object BitmapUtils {
    fun createBitmap(color: Int, width: Int, height: Int): Bitmap = getItemDecorationBitmap(color, width, height)
}
