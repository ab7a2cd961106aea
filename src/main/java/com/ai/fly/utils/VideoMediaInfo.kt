package com.ai.fly.utils

/**
 * The media facts of a video, held by ProMaterialUploadPendingData once they are read.
 */
class VideoMediaInfo {
    /** Bytes. */
    var size: Long = 0

    /** Milliseconds. */
    var duration: Long = 0
    var width: Int = 0
    var height: Int = 0
}
