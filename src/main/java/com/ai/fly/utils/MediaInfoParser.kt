package com.ai.fly.utils

import android.media.MediaMetadataRetriever
import java.io.File

/**
 * Reads a video file's size, duration and frame size.
 */
object MediaInfoParser {

    /**
     * Null when the file is missing or holds no readable video.
     */
    @JvmStatic
    fun parse(path: String): VideoMediaInfo? {
        val file = File(path)
        if (!file.isFile) return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            VideoMediaInfo().apply {
                size = file.length()
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            }
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }
}
