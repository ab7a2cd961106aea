/*
 * Blurs either a snapshot of a View or a given Bitmap using RenderScript's intrinsic blur.
 * blurView draws the view into a smaller ARGB_8888 bitmap with captureView, then blurBitmap blurs
 * that bitmap in place and returns the same instance. One RenderScript instance is shared by all
 * calls. It is created lazily by whichever of blurBitmap or initBlur runs first, so calling
 * initBlur early keeps that creation off the calling thread.
 */
package com.template.list.home.playhead

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BlurKit {
    private var renderScript: RenderScript? = null
    /**
     * Returns null when the view has zero width or height, because captureView then yields null.
     */
    fun blurView(src: View, radius: Int, downscaleFactor: Float): Bitmap? {
        val bitmap = captureView(src, downscaleFactor)
        return blurBitmap(src.context, bitmap, radius)
    }

    fun blurBitmap(context: Context, src: Bitmap?, radius: Int): Bitmap? {
        // Null input returns before any RenderScript work or instance creation.
        if (src == null) return null
        if (renderScript == null) {
            renderScript = RenderScript.create(context)
        }

        //Create allocation from bitmap
        val allocationIn: Allocation = Allocation.createFromBitmap(renderScript, src)

        //Create an invisible allocation to store the output.
        val allocationOut: Allocation = Allocation.createTyped(renderScript, allocationIn.getType())

        //Create the intrisicBlur script, invoke it and copy to allocationOut.
        val intrisicBlur: ScriptIntrinsicBlur =
            ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        // ScriptIntrinsicBlur accepts only radii above 0 and up to 25, so values outside that
        // range make this call throw.
        intrisicBlur.setRadius(radius.toFloat())
        intrisicBlur.setInput(allocationIn)
        // The blur reads allocationIn and writes allocationOut; the result is then copied back
        // over src, so the caller's bitmap is overwritten.
        intrisicBlur.forEach(allocationOut)

        //Copy the allocation to the bitmap
        allocationOut.copyTo(src)

        //Destroy and release the allocation.
        allocationIn.destroy()
        // The shared RenderScript is not destroyed here, so later calls reuse it.
        allocationOut.destroy()
        intrisicBlur.destroy()
        return src
    }

    private fun captureView(view: View?, downscaleFactor: Float): Bitmap? {
        if (view == null) {
            return null
        }
        val w: Int = view.width
        val h: Int = view.height
        if (w == 0 || h == 0) return null
        // Sizes are truncated, e.g. a 1080×1920 view with factor 0.25 gives a 270×480 bitmap.
        val bitmap: Bitmap = Bitmap.createBitmap(
            (w * downscaleFactor).toInt(), (h * downscaleFactor).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val m = Matrix()
        // Scaling the canvas by the same factor makes the full view fit into the smaller bitmap.
        m.preScale(downscaleFactor, downscaleFactor)
        canvas.setMatrix(m)
        view.draw(canvas)
        return bitmap
    }

    // 把创建RenderScript放到异步
    fun initBlur(context: Context) {
        // The coroutine scope is not kept, so this launch cannot be cancelled or awaited.
        CoroutineScope(Dispatchers.Default).launch {
            if (renderScript == null) {
                renderScript = RenderScript.create(context)
            }
        }
    }
}
