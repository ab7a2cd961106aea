/*
 * Draws a dashed outline and up to five operation-button icons centered on the corners of a layer
 * rectangle, and maps a touch point back to the flag of the button under it. Drawing and hit
 * testing read the same flag mask from getEnabledOpBtns and share opBtnRect, moving it to the
 * relevant corner before each use. Subclasses supply the layer rectangle and act on a chosen flag
 * in handleOpBtn, reached through selectOpBtn. canScale limits scaling by button size when
 * shrinking and by screen width when enlarging.
 */
package com.dralavo.davinci.editor.layers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import app.editor.layer.Layer
import com.dralavo.davinci.R

/**
 * Operation button flags: 1 delete, 4 copy, 8 horizontal flip, 0x10 scale, 0x20 edit.
 */
abstract class OpBtnLayer(context: Context) : Layer(context) {
    private val deleteDrawable = ContextCompat.getDrawable(context, R.drawable.de_ic_del_layer)!!
    private val copyDrawable = ContextCompat.getDrawable(context, R.drawable.de_ic_copy_layer)!!
    private val hFlipDrawable = ContextCompat.getDrawable(context, R.drawable.de_ic_h_flip_layer)!!
    private val zoomDrawable = ContextCompat.getDrawable(context, R.drawable.de_ic_zoom_layer)!!
    private val editDrawable = ContextCompat.getDrawable(context, R.drawable.de_ic_pen)!!

    private val rectPaint: Paint by lazy {
        Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 1 * dp
            pathEffect = DashPathEffect(floatArrayOf(3f * dp, 3f * dp), 0f)
        }
    }
    private val opBtnPaint = Paint()

    /**
     * Buttons are square with this side, so each icon extends half of it beyond the corner it sits
     * on.
     */
    private val opBtnSize = 30 * dp

    private val opBtnRect = RectF(0f, 0f, opBtnSize, opBtnSize)

    private val opBtnBmpRect = Rect(0, 0, opBtnSize.toInt(), opBtnSize.toInt())

    /**
     * The whole bitmap is scaled into opBtnRect centered at (x, y), because the source rect is
     * reset to the bitmap's bounds. Drawables that are not BitmapDrawable draw nothing.
     */
    private fun drawOpBtnIcon(canvas: Canvas, drawable: Drawable, x: Float, y: Float) {
        if (drawable is BitmapDrawable) {
            opBtnBmpRect.set(0, 0, drawable.bitmap.width, drawable.bitmap.height)
            opBtnRect.offsetTo(x - opBtnRect.width() / 2, y - opBtnRect.height() / 2)
            canvas.drawBitmap(drawable.bitmap, opBtnBmpRect, opBtnRect, opBtnPaint)
        }
    }

    internal fun drawOpBtns(canvas: Canvas, rect: RectF) {
        val enabledOpBtns = getEnabledOpBtns()
        if (enabledOpBtns == 0) return
        canvas.drawRect(rect, rectPaint)
        if (enabledOpBtns and 1 != 0) {
            drawOpBtnIcon(canvas, deleteDrawable, rect.left, rect.top)
        }
        if (enabledOpBtns and 4 != 0) {
            drawOpBtnIcon(canvas, copyDrawable, rect.right, rect.top)
        }
        if (enabledOpBtns and 8 != 0) {
            drawOpBtnIcon(canvas, hFlipDrawable, rect.left, rect.bottom)
        }
        // Edit shares the bottom-left corner with horizontal flip and is drawn after it, so when
        // both flags are set the edit icon covers the flip icon.
        if (enabledOpBtns and 0x20 != 0) {
            drawOpBtnIcon(canvas, editDrawable, rect.left, rect.bottom)
        }
        if (enabledOpBtns and 0x10 != 0) {
            drawOpBtnIcon(canvas, zoomDrawable, rect.right, rect.bottom)
        }
    }

    internal fun getHalfOpBtnSize() = opBtnSize / 2

    /**
     * Shrinking needs both scaled sides above three half-buttons. With dp = 2 the half size is 30,
     * so the limit is 90: width 200 at newScale 0.4 gives 80 and is refused. Enlarging needs
     * newScale below 15 and a scaled width under three screen widths. An unchanged scale is always
     * allowed.
     */
    internal fun canScale(oldScale: Float, newScale: Float): Boolean {
        if (newScale < oldScale) {
            //缩小
            return realWidth * newScale > 3 * getHalfOpBtnSize() && realHeight * newScale > 3 * getHalfOpBtnSize()
        } else if (newScale > oldScale) {
            // 放大
            return newScale < 15 && newScale * realWidth < 3 * screenWidth
        } else {
            return true
        }
    }

    fun selectOpBtn(opBtn: Int) {
        handleOpBtn(opBtn)
    }

    /**
     * 处理选中的操作按钮
     */
    abstract fun handleOpBtn(opBtn: Int)

    /**
     * Hit testing places buttons on this rectangle, while drawOpBtns places them on the rect it is
     * given.
     */
    abstract fun getLayerRect(): RectF

    // delete, copy, horizontal flip and scale
    open protected fun getEnabledOpBtns(): Int = 29

    /**
     * Corners are tested in the order delete, copy, flip, edit, scale, and the first hit wins. A
     * bottom-left touch therefore returns 8 whenever flip is enabled, even if edit is drawn there.
     * The return value is the flag itself, or 0 when nothing is hit.
     */
    internal fun getTouchedOpBtn(touchX: Float, touchY: Float): Int {
        val enabledOpBtns = getEnabledOpBtns()
        if (enabledOpBtns == 0) {
            return 0
        }
        val layerRect = getLayerRect()
        if (enabledOpBtns and 1 != 0) {
            opBtnRect.offsetTo(layerRect.left - opBtnRect.width() / 2, layerRect.top - opBtnRect.height() / 2)
            if (opBtnRect.contains(touchX, touchY)) {
                return 1
            }
        }
        if (enabledOpBtns and 4 != 0) {
            opBtnRect.offsetTo(layerRect.right - opBtnRect.width() / 2, layerRect.top - opBtnRect.height() / 2)
            if (opBtnRect.contains(touchX, touchY)) {
                return 4
            }
        }
        if (enabledOpBtns and 8 != 0) {
            opBtnRect.offsetTo(layerRect.left - opBtnRect.width() / 2, layerRect.bottom - opBtnRect.height() / 2)
            if (opBtnRect.contains(touchX, touchY)) {
                return 8
            }
        }
        if (enabledOpBtns and 0x20 != 0) {
            opBtnRect.offsetTo(layerRect.left - opBtnRect.width() / 2, layerRect.bottom - opBtnRect.height() / 2)
            if (opBtnRect.contains(touchX, touchY)) {
                return 32
            }
        }
        if (enabledOpBtns and 0x10 != 0) {
            opBtnRect.offsetTo(layerRect.right - opBtnRect.width() / 2, layerRect.bottom - opBtnRect.height() / 2)
            if (opBtnRect.contains(touchX, touchY)) {
                return 16
            }
        }
        return 0
    }
}
