/*
 * Builds the editor's layers: a white base layer centred on the view, background and mask layers
 * from a decoded picture file, text layers placed at a point, and sticker and image layers from a
 * path. Background and mask pictures go through decode, which reads the picture's bounds first and
 * then picks a power-of-two sample size before decoding pixels.
 */
package app.editor.layer

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color

/**
 * Makes the davinci editor's layers.
 */
object LayerFactory {

    /**
     * The white canvas under everything, of the view's size.
     */
    fun createInitialLayer(context: Context, width: Int, height: Int, viewWidth: Int, viewHeight: Int): Layer =
        BgLayer(context, null, Color.WHITE, width, height).also {
            it.x = viewWidth / 2f
            it.y = viewHeight / 2f
        }

    fun createBgLayer(context: Context, path: String, width: Int, height: Int): Layer =
        BgLayer(context, decode(path, width, height), Color.TRANSPARENT, width, height)

    fun createMaskLayer(context: Context, path: String, width: Int, height: Int): Layer =
        BgLayer(context, decode(path, width, height), Color.TRANSPARENT, width, height)

    fun createTextLayer(context: Context, content: String, textColor: Int, bgColor: Int, x: Float, y: Float): TextLayer =
        TextLayer(context, content, textColor, bgColor).also {
            it.x = x
            it.y = y
        }

    fun createStickerLayer(context: Context, path: String): ImageLayer = ImageLayer(context, path)

    fun createImageLayer(context: Context, path: String): ImageLayer = ImageLayer(context, path)

    /** Decodes the picture halved until it is no more than twice the canvas. */
    private fun decode(path: String, width: Int, height: Int): android.graphics.Bitmap? {
        // This first pass fills in only outWidth and outHeight and decodes no pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = 1
        // For example, take a 4000x3000 picture and a 500x400 canvas. At size 2 the picture is
        // 2000x1500, which still leaves both sides at least twice the canvas, so the size becomes
        // 2. At size 4 the height is 750, under 800, so the loop stops at 2.
        while (options.outWidth / (options.inSampleSize * 2) >= width * 2 &&
            options.outHeight / (options.inSampleSize * 2) >= height * 2) {
            options.inSampleSize *= 2
        }
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }
}
