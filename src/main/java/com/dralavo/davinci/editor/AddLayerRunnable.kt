/*
 * Adds one layer sized to the canvas view, then applies any pending layer source held by the
 * fragment.
 */
package com.dralavo.davinci.editor

import android.view.View
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.layers.LayerFactory
import com.dralavo.davinci.widget.DavinciView

/**
 * 添加 layer [DavinciView.addLayer], 图层大小取自 davinciView 的宽高
 */
class AddLayerRunnable(private val view: View, private val fragment: DavinciEditorFragment) : Runnable {

    /**
     * The view's width and height are each passed twice, so both size pairs match the view; before
     * layout the view reports zero for both.
     */
    override fun run() {
        fragment.requireView().findViewById<DavinciView>(R.id.davinciView)
                .addLayer(LayerFactory.createLayer(fragment.getEditorContext(),
                        fragment.requireView().findViewById<DavinciView>(R.id.davinciView).width,
                        fragment.requireView().findViewById<DavinciView>(R.id.davinciView).height,
                        fragment.requireView().findViewById<DavinciView>(R.id.davinciView).width, fragment.requireView().findViewById<DavinciView>(R.id.davinciView)
                        .height)
                )

        with(fragment) {
            if (layerSource != null) {
                // The source is applied only after the new layer is added, together with the tag
                // and extra read from the fragment.
                layerSource?.apply { applyLayerSource(this, layerSourceTag, layerSourceExtra) }
            }
        }
    }

}
