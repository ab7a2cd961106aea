package com.ai.material.videoeditor3

import android.content.Context
import com.ai.material.videoeditor3.ui.VideoEditFragment
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.skymedia.SkyApi
import java.io.File

/**
 * The template editor's entry for its host: makes the edit page for a template's options and sets
 * the video engine's switches.
 */
object VideoEditor {

    /**
     * The edit page of the template whose resources [options] name; throws when its resource folder
     * is missing.
     */
    @JvmStatic
    @Throws(VideoEditException::class)
    fun createVideoEditFragment(context: Context, options: VideoEditOptions): VideoEditFragment {
        val resourcePath = options.inputResourcePath
        if (resourcePath == null || !File(resourcePath).isDirectory) {
            throw VideoEditException(
                context.getString(R.string.video_editor_file_error),
                "template resource folder not found: $resourcePath"
            )
        }
        return VideoEditFragment.newInstance(options)
    }

    /** Software decoding lets the engine open no hardware decoder; hardware decoding lifts the cap. */
    @JvmStatic
    fun setUseSoftwareDecoder(useSoftwareDecoder: Boolean) {
        SkyApi.setMaxNumberOfHardwareDecoder(if (useSoftwareDecoder) 0 else Int.MAX_VALUE)
    }
}
