/*
 * Turns each chosen item of a multi-video input into a ClipTask that cuts it into the template
 * path of the slot at the same index. The tasks are collected for later cutting, and then the next
 * handler runs. Items past the last slot, or whose slot path does not resolve, are skipped.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import app.handler.clip.ClipTask
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import java.io.File

/**
 * Queues each video of a multi-video input to be cut into its slot's path, as InputVideoHandler does
 * for one: a video keeps its trim range, a picture runs for the slot's longest length.
 */
class MultiVideoInputHandler(private val context: Context, private val inputResourcePath: String) :
    InputHandler<InputMultiVideoComponent>() {

    override fun handleBySelf(
        inputComponent: InputMultiVideoComponent,
        listener: ComponentListener,
        modificationCollector: ModificationCollector
    ) {
        val slots = inputComponent.getInputBean().multiPath
        inputComponent.getSelectedVideos().forEachIndexed { index, video ->
            val slot = slots.getOrNull(index) ?: return@forEachIndexed
            val target = VideoEditOptions.getResAbsolutePath(inputResourcePath, slot.path) ?: return@forEachIndexed
            val input = File(video.filepath)
            // A missing or unreadable file reports an error and ends the chain without calling
            // handleNext; tasks collected for earlier items remain.
            if (!input.exists() || !input.canRead()) {
                val error = VideoEditException(context.getString(R.string.video_editor_file_error), "file is not exist or can not read.")
                listener.onError(inputComponent, error, null)
                return
            }
            val task = ClipTask(File(target).absolutePath, input.absolutePath)
            // A picture has no trim range, so it runs from 0 to the slot's maxLength; a maxLength
            // of 3000, for example, gives a clip from 0 to 3000 ms.
            task.startTimeMs = if (video.isVideo) video.startTimeMs else 0
            task.endTimeMs = if (video.isVideo) video.endTimeMs else slot.maxLength.toLong()
            task.setSrcWidth(video.srcWidth)
            task.setSrcHeight(video.srcHeight)
            task.setOutputWidth(video.outputWidth)
            task.setOutputHeight(video.outputHeight)
            task.clipRect = video.clipRect?.toRect()
            modificationCollector.addClipTask(task)
        }
        handleNext()
    }
}
