package com.ai.fly.utils

/**
 * The media facts of a video, held by ProMaterialUploadPendingData once they are read.
 */
class VideoMediaInfo : MediaInfo() {
    fun getFileSize(): Long = size
}
