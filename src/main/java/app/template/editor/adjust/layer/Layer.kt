package app.template.editor.adjust.layer

import android.content.Context

/**
 * One layer of the template editor's adjust panel, drawn over the preview in screen pixels.
 */
abstract class Layer(context: Context) {
    private val density = context.resources.displayMetrics.density

    /**
     * Pixels per dp of the screen the layer is drawn on.
     */
    fun getDensity(): Float = density
}
