package app.shared.util.bitmap

import android.graphics.Bitmap

/**
 * A width x height bitmap filled with one colour, for a divider's drawable.
 */
fun getItemDecorationBitmap(color: Int, width: Int, height: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(color)
    return bitmap
}
