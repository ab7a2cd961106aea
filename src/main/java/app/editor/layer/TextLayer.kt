package app.editor.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle

/**
 * A text on the editor's canvas: its lines in textColor on a rounded box of bgColor, drawn as a
 * picture that is made again whenever the text or a colour changes. Its buttons delete, copy,
 * scale and edit it.
 */
class TextLayer(context: Context, content: String, textColor: Int, bgColor: Int) : ImageLayer(context, null) {

    var content: String = content
        set(value) {
            field = value
            render()
        }

    var textColor: Int = textColor
        set(value) {
            field = value
            render()
        }

    var bgColor: Int = bgColor
        set(value) {
            field = value
            render()
        }

    init {
        render()
    }

    private fun render() {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 24 * dp
            color = textColor
        }
        val lines = content.split('\n')
        val padding = 8 * dp
        val lineHeight = paint.fontSpacing
        val width = (lines.maxOf { paint.measureText(it) } + 2 * padding).toInt().coerceAtLeast(1)
        val height = (lines.size * lineHeight + 2 * padding).toInt().coerceAtLeast(1)
        val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), padding, padding, boxPaint)
        lines.forEachIndexed { i, line ->
            canvas.drawText(line, padding, padding + i * lineHeight - paint.ascent(), paint)
        }
        val keepScale = bitmap != null
        val oldScale = scale
        setImage(image)
        if (keepScale) scale = oldScale
    }

    // delete, copy, scale and edit
    override fun getEnabledOpBtns(): Int = 0x35

    override fun copy(): Layer = TextLayer(context, content, textColor, bgColor).also { copyStateTo(it) }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        outState.putString("content", content)
        outState.putInt("textColor", textColor)
        outState.putInt("bgColor", bgColor)
    }
}
