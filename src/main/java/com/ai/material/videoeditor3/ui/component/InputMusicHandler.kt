package com.ai.material.videoeditor3.ui.component

import android.content.Context
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.yy.bi.videoeditor.bean.VideoEditOptions

/**
 * Puts the picked music (the copy that the music input made in the template folder) and its
 * lyric in place of the template's music and lyric.
 */
class InputMusicHandler(private val context: Context, private val inputResourcePath: String) :
    InputHandler<InputMusicComponent>() {

    override fun handleBySelf(
        inputComponent: InputMusicComponent,
        listener: ComponentListener,
        modificationCollector: ModificationCollector
    ) {
        val bean = inputComponent.getInputBean()
        val musicPath = inputComponent.getMusicPath()
        val resPath = VideoEditOptions.getResAbsolutePath(inputResourcePath, bean.path)
        if (musicPath != null && resPath != null) {
            modificationCollector.addModifiedFile(resPath, musicPath)
            if (inputComponent.getInputLyric().isNotEmpty()) {
                modificationCollector.addModifiedFile(bean.getMusicLyric(inputResourcePath), inputComponent.getInputLyric())
            }
        }
        handleNext()
    }
}
