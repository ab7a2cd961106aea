package app.editor.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent

/**
 * A layer that fills the whole canvas of width × height: a picture (the background, or the mask
 * over it), cropped to fill and centred, or, with no picture, a plain colour. It can't be touched.
 */
class BgLayer(context: Context, image: Bitmap?, private val color: Int, val width: Int, val height: Int) : Layer(context) {

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    init {
        bitmap = image
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap
        if (image == null) {
            canvas.drawColor(color)
            return
        }
        val scale = maxOf(width.toFloat() / image.width, height.toFloat() / image.height)
        val srcWidth = width / scale
        val srcHeight = height / scale
        val left = (image.width - srcWidth) / 2
        val top = (image.height - srcHeight) / 2
        val src = Rect(left.toInt(), top.toInt(), (left + srcWidth).toInt(), (top + srcHeight).toInt())
        canvas.drawBitmap(image, src, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = false

    override fun onMove(event: MotionEvent, originalX: Float, originalY: Float) {
    }
}
