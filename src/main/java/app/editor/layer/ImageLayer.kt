package app.editor.layer

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import com.dralavo.davinci.editor.layers.OpBtnLayer

/**
 * A picture on the editor's canvas: a cut-out of the segment screen (its segmentId is the
 * segment's tag) or a sticker. It is drawn centred on (x, y) at its scale, mirrored when flipped,
 * and framed with its operation buttons while selected.
 */
open class ImageLayer(context: Context, val path: String?) : OpBtnLayer(context) {

    var segmentId: String? = null

    var scale = 1f

    var flipped = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        if (path != null) {
            setImage(BitmapFactory.decodeFile(path, BitmapFactory.Options().apply {
                // No wider than the screen.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, bounds)
                inSampleSize = 1
                while (bounds.outWidth / (inSampleSize * 2) >= screenWidth) inSampleSize *= 2
            }))
        }
    }

    /**
     * Sets the picture and scales it to at most half the screen's width.
     */
    protected fun setImage(image: android.graphics.Bitmap?) {
        bitmap = image
        if (image != null && image.width > 0) {
            scale = minOf(1f, screenWidth / 2f / image.width)
        }
    }

    override fun getLayerRect(): RectF {
        val halfWidth = realWidth * scale / 2
        val halfHeight = realHeight * scale / 2
        return RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap ?: return
        matrix.reset()
        matrix.postTranslate(-image.width / 2f, -image.height / 2f)
        matrix.postScale(if (flipped) -scale else scale, scale)
        matrix.postTranslate(x, y)
        canvas.drawBitmap(image, matrix, paint)
        if (isSelected) {
            drawOpBtns(canvas, getLayerRect())
        }
    }

    override fun containsPoint(touchX: Float, touchY: Float): Boolean = getLayerRect().contains(touchX, touchY)

    override fun onTouchEvent(event: MotionEvent): Boolean = false

    /**
     * Moves the layer by the distance the finger went since (originalX, originalY).
     */
    override fun onMove(event: MotionEvent, originalX: Float, originalY: Float) {
        x += event.x - originalX
        y += event.y - originalY
    }

    /**
     * Scales the layer so that its corner follows the finger, as far as [canScale] lets it.
     */
    fun scaleTo(touchX: Float, touchY: Float) {
        val halfDiagonal = Math.hypot(realWidth / 2.0, realHeight / 2.0).toFloat()
        if (halfDiagonal == 0f) return
        val newScale = Math.hypot((touchX - x).toDouble(), (touchY - y).toDouble()).toFloat() / halfDiagonal
        if (canScale(scale, newScale)) {
            scale = newScale
        }
    }

    override fun handleOpBtn(opBtn: Int) {
        if (opBtn == 8) {
            flipped = !flipped
        }
    }

    override fun copy(): Layer = ImageLayer(context, path).also { copyStateTo(it) }

    protected fun copyStateTo(layer: ImageLayer) {
        layer.bitmap = bitmap
        layer.segmentId = segmentId
        layer.scale = scale
        layer.flipped = flipped
        layer.x = x
        layer.y = y
    }

    override fun onSaveState(outState: Bundle) {
        outState.putString("path", path)
        outState.putString("segmentId", segmentId)
        outState.putFloat("scale", scale)
        outState.putBoolean("flipped", flipped)
        outState.putFloat("x", x)
        outState.putFloat("y", y)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        segmentId = savedInstanceState.getString("segmentId")
        scale = savedInstanceState.getFloat("scale", scale)
        flipped = savedInstanceState.getBoolean("flipped")
        x = savedInstanceState.getFloat("x")
        y = savedInstanceState.getFloat("y")
    }
}
