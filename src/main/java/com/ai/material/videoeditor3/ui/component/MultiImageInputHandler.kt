/*
 * Copies each chosen picture of a multi-image input over the template file of the slot at the same
 * index, overwriting that file. Each copied file is recorded as modified in place before the chain
 * passes on to the next handler.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import java.io.File

/**
 * Copies each picture of a multi-image input over its slot's file in the template, in slot order.
 */
class MultiImageInputHandler(private val context: Context, private val inputResourcePath: String) :
    InputHandler<InputMultiImageComponent>() {

    override fun handleBySelf(
        inputComponent: InputMultiImageComponent,
        listener: ComponentListener,
        modificationCollector: ModificationCollector
    ) {
        val slots = inputComponent.getInputBean().multiPath
        inputComponent.getResultList()?.forEachIndexed { index, resource ->
            val slot = slots.getOrNull(index) ?: return@forEachIndexed
            val target = VideoEditOptions.getResAbsolutePath(inputResourcePath, slot.path) ?: return@forEachIndexed
            try {
                File(resource.uri.path!!).copyTo(File(target), true)
            } catch (e: Exception) {
                listener.onError(inputComponent, VideoEditException(context.getString(R.string.video_editor_copy_image_failed), e), null)
                // A failed copy goes to the listener and stops the chain; copies already made stay
                // collected.
                return
            }
            modificationCollector.addModifiedFile(target, target)
        }
        handleNext()
    }
}
