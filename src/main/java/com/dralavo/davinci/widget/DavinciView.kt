package com.dralavo.davinci.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.editor.layer.BgLayer
import app.editor.layer.ImageLayer
import app.editor.layer.Layer
import app.editor.layer.TextLayer
import com.dralavo.davinci.editor.layers.OpBtnLayer
import java.io.File
import java.io.FileOutputStream

/**
 * The davinci editor's canvas. It draws, bottom first, the initial white layer, the background,
 * the cut-outs, stickers and texts the user added, and the background's mask on top. A touch
 * selects the top layer under it and drags it, or works the selected layer's buttons (delete,
 * copy, flip, scale, edit). Adding, deleting and replacing layers and changing the background can
 * be undone and redone. [export] draws the layers into a PNG file of the view's size.
 */
class DavinciView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Callback {
        /** The selected layer changed from [last] to [curr] (null: none). */
        fun onLayerSelected(curr: Layer?, last: Layer?)

        /** The user deleted [layer] with its delete button. */
        fun onLayerDeleted(layer: Layer)

        /** Whether there is something to undo. */
        fun onLayerUndoChanged(undo: Boolean)

        /** Whether there is something to redo. */
        fun onRedoChanged(redo: Boolean)

        /** The user asked to edit the text of [textLayer]. */
        fun onTextLayerSelected(textLayer: TextLayer)
    }

    /** What undo and redo bring back: the layers and the background with its mask. */
    private class Snapshot(val layers: List<Layer>, val bgLayer: Layer?, val maskLayer: Layer?)

    private var callback: Callback? = null
    private var initialLayer: Layer? = null
    private var bgLayer: Layer? = null
    private var maskLayer: Layer? = null
    private val layers = ArrayList<Layer>()
    private var selectedLayer: Layer? = null
    private val undoStack = ArrayList<Snapshot>()
    private val redoStack = ArrayList<Snapshot>()

    private var touchedOpBtn = 0
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    /**
     * Where the next sticker or text goes: the centre, moved a step down and right for each layer
     * already there, so that new layers don't hide each other.
     */
    val newLayerLocation: PointF
        get() {
            val step = 20 * resources.displayMetrics.density * (layers.size % 5)
            return PointF(width / 2f + step, height / 2f + step)
        }

    fun setDavinciCallback(callback: Callback?) {
        this.callback = callback
    }

    private fun saveForUndo() {
        undoStack.add(Snapshot(ArrayList(layers), bgLayer, maskLayer))
        redoStack.clear()
        notifyHistory()
    }

    private fun notifyHistory() {
        callback?.onLayerUndoChanged(undoStack.isNotEmpty())
        callback?.onRedoChanged(redoStack.isNotEmpty())
    }

    private fun restore(snapshot: Snapshot) {
        layers.clear()
        layers.addAll(snapshot.layers)
        bgLayer = snapshot.bgLayer
        maskLayer = snapshot.maskLayer
        if (selectedLayer != null && selectedLayer !in layers) {
            setSelectedLayer(null)
        }
        notifyHistory()
        invalidate()
    }

    fun undoLayer() {
        if (undoStack.isEmpty()) return
        redoStack.add(Snapshot(ArrayList(layers), bgLayer, maskLayer))
        restore(undoStack.removeAt(undoStack.size - 1))
    }

    fun redoLayer() {
        if (redoStack.isEmpty()) return
        undoStack.add(Snapshot(ArrayList(layers), bgLayer, maskLayer))
        restore(redoStack.removeAt(redoStack.size - 1))
    }

    /**
     * Adds a layer on top. The first full-canvas layer given is the initial white layer, which
     * stays under everything and is not part of the undo history.
     */
    fun addLayer(layer: Layer) {
        if (layer is BgLayer && initialLayer == null) {
            initialLayer = layer
        } else {
            saveForUndo()
            layers.add(layer)
        }
        invalidate()
    }

    fun addLayer(layer: Layer, x: Float, y: Float) {
        layer.x = x
        layer.y = y
        addLayer(layer)
    }

    fun addLayerToCenter(layer: Layer) {
        addLayer(layer, width / 2f, height / 2f)
    }

    /**
     * Puts the cut-out of segment [tag] on the canvas; one already there for the tag is replaced
     * where it stands, keeping its place and size.
     */
    fun addOrReplaceSegmentLayer(layer: ImageLayer, tag: String) {
        layer.segmentId = tag
        val index = layers.indexOfFirst { it is ImageLayer && it.segmentId == tag }
        saveForUndo()
        if (index < 0) {
            layers.add(layer)
        } else {
            val old = layers[index] as ImageLayer
            layer.x = old.x
            layer.y = old.y
            layer.scale = old.scale
            layers[index] = layer
            if (selectedLayer === old) setSelectedLayer(null)
        }
        invalidate()
    }

    fun isSegmentLayerExist(segmentId: String): Boolean =
        layers.any { it is ImageLayer && it.segmentId == segmentId }

    fun setImageBgLayer(layer: Layer?) {
        saveForUndo()
        bgLayer = layer
        invalidate()
    }

    fun setImageMaskLayer(layer: Layer?) {
        saveForUndo()
        maskLayer = layer
        invalidate()
    }

    fun onRemoveImageBgAndMaskLayer() {
        saveForUndo()
        bgLayer = null
        maskLayer = null
        invalidate()
    }

    fun setSelectedLayer(layer: Layer?) {
        val last = selectedLayer
        last?.isSelected = false
        layer?.isSelected = true
        selectedLayer = layer
        callback?.onLayerSelected(layer, last)
        invalidate()
    }

    fun isTextLayerSelected(): Boolean = selectedLayer is TextLayer

    fun textLayerCount(): Int = layers.count { it is TextLayer }

    fun updateCurrTextForegroundColor(color: Int) {
        (selectedLayer as? TextLayer)?.textColor = color
        invalidate()
    }

    fun updateCurrTextBackgroundColor(color: Int) {
        (selectedLayer as? TextLayer)?.bgColor = color
        invalidate()
    }

    fun updateCurrTextContent(content: String) {
        (selectedLayer as? TextLayer)?.content = content
        invalidate()
    }

    private fun drawLayers(canvas: Canvas) {
        initialLayer?.draw(canvas)
        bgLayer?.draw(canvas)
        layers.forEach { it.draw(canvas) }
        maskLayer?.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLayers(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                val selected = selectedLayer
                touchedOpBtn = if (selected is OpBtnLayer) selected.getTouchedOpBtn(event.x, event.y) else 0
                if (selected != null && touchedOpBtn != 0) {
                    onOpBtn(selected as OpBtnLayer, touchedOpBtn)
                } else {
                    val touched = layers.lastOrNull { it.isVisible && it.containsPoint(event.x, event.y) }
                    if (touched !== selected) setSelectedLayer(touched)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val selected = selectedLayer
                if (touchedOpBtn == 0x10 && selected is ImageLayer) {
                    selected.scaleTo(event.x, event.y)
                } else if (touchedOpBtn == 0) {
                    selected?.onMove(event, lastTouchX, lastTouchY)
                }
                lastTouchX = event.x
                lastTouchY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touchedOpBtn = 0
        }
        return true
    }

    private fun onOpBtn(layer: OpBtnLayer, opBtn: Int) {
        when (opBtn) {
            1 -> {
                saveForUndo()
                layers.remove(layer)
                setSelectedLayer(null)
                callback?.onLayerDeleted(layer)
            }
            4 -> {
                val copy = layer.copy()
                val step = 20 * resources.displayMetrics.density
                addLayer(copy, layer.x + step, layer.y + step)
                setSelectedLayer(copy)
            }
            0x20 -> if (layer is TextLayer) callback?.onTextLayerSelected(layer)
            else -> layer.selectOpBtn(opBtn)
        }
        invalidate()
    }

    /**
     * Draws the layers, without selection frames, into a PNG at [path], with the watermark in the
     * bottom right corner at a quarter of the width when [useWatermark] is set.
     */
    fun export(path: String, useWatermark: Boolean, watermarkUri: Uri?) {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        drawLayers(canvas)
        if (useWatermark && watermarkUri != null) {
            context.contentResolver.openInputStream(watermarkUri)?.use { BitmapFactory.decodeStream(it) }?.let { mark ->
                val markWidth = width / 4f
                val markHeight = markWidth * mark.height / mark.width
                val margin = 8 * resources.displayMetrics.density
                canvas.drawBitmap(mark, null, RectF(width - margin - markWidth, height - margin - markHeight,
                    width - margin, height - margin), null)
            }
        }
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        result.recycle()
    }

    /**
     * Keeps the added layers (pictures by their file, texts by their content) and the undo-free
     * state; the background and initial layer are set again by the editor.
     */
    fun onSaveInstanceStateSerializable(outState: Bundle) {
        outState.putParcelableArrayList(KEY_LAYERS, ArrayList(layers.filterIsInstance<ImageLayer>().map { layer ->
            Bundle().also {
                layer.onSaveState(it)
                it.putBoolean(KEY_IS_TEXT, layer is TextLayer)
            }
        }))
    }

    fun onRestoreInstanceStateSerializable(savedInstanceState: Bundle) {
        val saved = savedInstanceState.getParcelableArrayList<Bundle>(KEY_LAYERS) ?: return
        saved.forEach { state ->
            val layer = if (state.getBoolean(KEY_IS_TEXT)) {
                TextLayer(context, state.getString("content") ?: "", state.getInt("textColor"), state.getInt("bgColor"))
            } else {
                ImageLayer(context, state.getString("path"))
            }
            layer.onRestoreState(state)
            layers.add(layer)
        }
        invalidate()
    }

    companion object {
        private const val KEY_LAYERS = "davinci_view_layers"
        private const val KEY_IS_TEXT = "davinci_view_is_text"
    }
}
