package com.dralavo.templatemaker.post.bean

import com.ai.fly.utils.MediaInfo

/**
 * How far the upload of one background video has come: its cover, its media info, then the id that
 * the server gave it.
 */
class PendingBgVideo {
    var coverPath: String? = null
    var mediaInfo: MediaInfo? = null
    var bgVideoId: Long = 0

    /**
     * 7 once the server's id is known, 6 with the media info read, 1 with a local cover, else 0.
     */
    val status: Int
        get() = when {
            bgVideoId > 0 -> 7
            mediaInfo != null -> 6
            !coverPath.isNullOrEmpty() -> 1
            else -> 0
        }
}
