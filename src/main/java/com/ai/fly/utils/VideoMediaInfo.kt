package com.ai.fly.utils

/**
 * The media facts of a video, held by ProMaterialUploadPendingData once they are read.
 * [size] is the file's length in bytes, [duration] the length in seconds.
 */
class VideoMediaInfo {
    var size: Long = 0
    var duration: Double = 0.0
    var width: Int = 0
    var height: Int = 0

    fun getFileSize(): Long = size
}
