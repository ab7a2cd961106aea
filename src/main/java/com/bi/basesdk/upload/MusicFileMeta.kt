package com.bi.basesdk.upload

import androidx.annotation.Keep

/**
 * Music file metadata.
 */
@Keep
data class MusicFileMeta(
    val filePath: String,
    val resourceUrl: String,
    val duration: Long,
    val artists: String,
    val musicName: String,
    val coverUrl: String,
    val uid: Long,
    val hdid: String,
)
