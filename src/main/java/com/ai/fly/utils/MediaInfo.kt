package com.ai.fly.utils

/**
 * A media file's size (bytes), duration (milliseconds) and frame size, as MediaInfoHelper reads it.
 */
open class MediaInfo {
    var size: Long = 0
    var duration: Long = 0
    var width: Int = 0
    var height: Int = 0
}
