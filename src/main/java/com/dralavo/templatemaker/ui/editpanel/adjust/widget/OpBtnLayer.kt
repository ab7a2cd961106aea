/*
 * Draws a dashed border around a layer, with small icon buttons at its corners and at the middle
 * of its right edge, and maps touch points back to those buttons. Subclasses choose the buttons
 * through the bit mask from enabledOpBtns, supply the touch area through getBounds and handle
 * clicks in onOpBtnClick. Both draw and hitTest move the one shared opBtnRect so it is centred on
 * a border point. A button is therefore hit where it was drawn only when draw receives the same
 * rect that getBounds returns.
 */
package com.dralavo.templatemaker.ui.editpanel.adjust.widget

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

import app.template.editor.adjust.layer.Layer

import com.dralavo.templatemaker.R

/**
 * 带操作按钮的 [Layer]
 */
abstract class OpBtnLayer(context: Context) : Layer(context) {

    /**
     * The !! makes construction throw if any icon resource cannot be loaded.
     */
    private val deleteDrawable = ContextCompat.getDrawable(context, R.drawable.tm_ic_del_layer)!!
    private val copyDrawable = ContextCompat.getDrawable(context, R.drawable.tm_ic_copy_layer)!!
    private val translateDrawable = ContextCompat.getDrawable(context, R.drawable.tm_ic_translate_layer)!!
    private val zoomDrawable = ContextCompat.getDrawable(context, R.drawable.tm_ic_zoom_layer)!!
    private val replaceDrawable = ContextCompat.getDrawable(context, R.drawable.tm_ic_replace_layer)!!
    private val editDrawable = ContextCompat.getDrawable(context, R.drawable.tm_ic_edit_layout)!!

    private val opBtnPaint = Paint()

    /**
     * Buttons are 30 dp square. At density 2 that is 60 px, so getOpBtnHalfSize gives 30 px.
     */
    private val opBtnSize = 30 * getDensity()
    /**
     * This is a scratch rect shared by draw and hitTest. Only its position changes; its size stays
     * opBtnSize.
     */
    private val opBtnRect = RectF(0f, 0f, opBtnSize, opBtnSize)
    private val opBtnBmpRect = Rect(0, 0, opBtnSize.toInt(), opBtnSize.toInt())

    private val rectPaint: Paint by lazy {
        Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = getDensity() * 1f
            // Dashes and gaps are each 3 dp long.
            pathEffect = DashPathEffect(floatArrayOf(3 * getDensity(), 3 * getDensity()), 0f)
        }
    }

    /**
     * overwrite for custom op button
     */
    protected open fun enabledOpBtns(): Int = 21

    /**
     * 操作按钮点击区域
     */
    abstract fun getBounds(): RectF

    /**
     * Only a BitmapDrawable is drawn; any other drawable type is skipped without drawing anything.
     */
    private fun drawOpBtn(canvas: Canvas, drawable: Drawable, x: Float, y: Float) {
        if (drawable is BitmapDrawable) {
            // The source rect is reset to the full bitmap, so the whole bitmap is scaled into the
            // button square.
            opBtnBmpRect.set(0, 0, drawable.bitmap.width, drawable.bitmap.height)
            opBtnRect.offsetTo(x - opBtnRect.width() / 2, y - opBtnRect.height() / 2)
            canvas.drawBitmap(drawable.bitmap, opBtnBmpRect, opBtnRect, opBtnPaint)
        }
    }

    internal fun draw(canvas: Canvas, rect: RectF) {
        // The default mask is 21, which is 1 + 4 + 16: delete, copy and zoom. A mask of 0 draws
        // neither the border nor any button.
        val opBtns = enabledOpBtns()
        if (opBtns == 0) return

        // 绘制图层边框
        canvas.drawRect(rect, rectPaint)

        // 绘制图层操作按钮
        if (opBtns and 1 != 0) {
            // 删除
            drawOpBtn(canvas, deleteDrawable, rect.left, rect.top)
        }

        if (opBtns and 4 != 0) {
            // 复制
            drawOpBtn(canvas, copyDrawable, rect.right, rect.top)
        }

        if (opBtns and 8 != 0) {
            // 平移
            drawOpBtn(canvas, translateDrawable, rect.left, rect.bottom)
        }

        if (opBtns and 16 != 0) {
            // 缩放
            drawOpBtn(canvas, zoomDrawable, rect.right, rect.bottom)
        }

        if (opBtns and 32 != 0) {
            // 替换
            drawOpBtn(canvas, replaceDrawable, rect.right, rect.top + rect.height() / 2)
        }

        // Edit uses the same bottom-left spot as translate, so with both bits set the edit icon is
        // painted over it.
        if (opBtns and 64 != 0) {
            // 编辑
            drawOpBtn(canvas, editDrawable, rect.left, rect.bottom)
        }
    }

    internal fun getOpBtnHalfSize() = opBtnSize / 2

    /**
     * Returns the bit of the first enabled button containing (x, y), checked in the order 1, 4, 8,
     * 16, 32, 64.
     */
    internal fun hitTest(x: Float, y: Float): Int {
        val opBtns = enabledOpBtns()
        if (opBtns == 0) return 0

        // Positions come from getBounds, not from the rect passed to draw.
        val rect = getBounds()
        if (opBtns and 1 != 0) {
            // 删除
            opBtnRect.offsetTo(rect.left - opBtnRect.width() / 2, rect.top - opBtnRect.height() / 2)
            if (opBtnRect.contains(x, y)) return 1
        }
        if (opBtns and 4 != 0) {
            // 复制
            opBtnRect.offsetTo(rect.right - opBtnRect.width() / 2, rect.top - opBtnRect.height() / 2)
            if (opBtnRect.contains(x, y)) return 4
        }
        if (opBtns and 8 != 0) {
            // 移动
            opBtnRect.offsetTo(rect.left - opBtnRect.width() / 2, rect.bottom - opBtnRect.height() / 2)
            if (opBtnRect.contains(x, y)) return 8
        }

        if (opBtns and 16 != 0) {
            // 缩放
            opBtnRect.offsetTo(rect.right - opBtnRect.width() / 2, rect.bottom - opBtnRect.height() / 2)
            if (opBtnRect.contains(x, y)) return 16
        }

        if (opBtns and 32 != 0) {
            // 替换
            opBtnRect.offsetTo(
                rect.right - opBtnRect.width() / 2,
                rect.top + rect.height() / 2 - opBtnRect.height() / 2
            )
            if (opBtnRect.contains(x, y)) return 32
        }

        // Translate (8) is checked first at this same spot, so 64 is returned only when bit 8 is
        // off.
        if (opBtns and 64 != 0) {
            // 编辑
            opBtnRect.offsetTo(rect.left - opBtnRect.width() / 2, rect.bottom - opBtnRect.height() / 2)
            if (opBtnRect.contains(x, y)) return 64
        }

        // A result of 0 means no button was hit.
        return 0
    }

    /**
     * Forwards the button bit unchanged, for example a value returned by hitTest.
     */
    fun dispatchOpBtn(opBtn: Int) {
        onOpBtnClick(opBtn)
    }

    abstract fun onOpBtnClick(opBtn: Int)
}
