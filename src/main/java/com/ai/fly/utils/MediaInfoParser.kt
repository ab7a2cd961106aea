package com.ai.fly.utils

import shared.media.video.info.VideoInfoReader
import java.io.File

/**
 * Reads a video file's size, length (milliseconds) and frame size; null when the file can't be read.
 */
object MediaInfoParser {

    val instance: MediaInfoParser
        get() = this

    @JvmStatic
    fun parse(path: String): VideoMediaInfo? {
        val info = VideoInfoReader.read(path, false) ?: return null
        return VideoMediaInfo().apply {
            size = File(path).length()
            duration = (info.duration * 1000).toLong()
            width = info.width
            height = info.height
        }
    }
}
