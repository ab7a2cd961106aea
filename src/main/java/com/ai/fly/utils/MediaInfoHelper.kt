package com.ai.fly.utils

/**
 * Reads a video's media info; null when the file holds no readable video.
 */
object MediaInfoHelper {
    fun getMediaInfo(path: String): MediaInfo? = MediaInfoParser.parse(path)
}
