/*
 * Writes the lyric list back to the lyric input's resource file as JSON, records that file as
 * modified, and passes on to the next handler. If the write fails, the error goes to the listener
 * and the chain ends here.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.utils.JsonUtils
import java.io.File

/**
 * Writes the edited lyric lines back into the template's lyric file, the JSON list that the lyric
 * input read.
 */
class InputLyricStringHandler(private val context: Context, private val inputResourcePath: String) :
    InputHandler<InputLyricStringComponent>() {

    override fun handleBySelf(
        inputComponent: InputLyricStringComponent,
        listener: ComponentListener,
        modificationCollector: ModificationCollector
    ) {
        val lyricList = inputComponent.getLyricList()
        val path = VideoEditOptions.getResAbsolutePath(inputResourcePath, inputComponent.getInputBean().path)
        // With no lyrics or no path that resolves, nothing is written and the chain simply goes
        // on.
        if (lyricList == null || path == null) {
            handleNext()
            return
        }
        try {
            File(path).writeText(JsonUtils.toJson(lyricList))
        } catch (e: Exception) {
            listener.onError(inputComponent, VideoEditException(context.getString(R.string.video_editor_replace_word_fail), e), null)
            return
        }
        // The file is rewritten in place, so it is both the resource and its new content.
        modificationCollector.addModifiedFile(path, path)
        handleNext()
    }
}
