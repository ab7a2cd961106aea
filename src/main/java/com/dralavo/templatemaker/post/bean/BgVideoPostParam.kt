package com.dralavo.templatemaker.post.bean

/**
 * A background video to upload for the template maker, with the cover picked for it (empty: one is
 * taken from the video).
 */
data class BgVideoPostParam(
    var bgVideoLocalPath: String? = null,
    var coverPath: String? = null
)
