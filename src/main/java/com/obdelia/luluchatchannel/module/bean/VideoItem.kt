package com.obdelia.luluchatchannel.module.bean

/**
 * One video of a channel list page.
 */
data class VideoItem(
    val id: Long = 0,
    val coverUrl: String? = null,
    val videoUrl: String? = null
) {
    companion object {
        fun fromVideoBean(bean: VideoBean) = VideoItem(bean.id, bean.coverUrl, bean.videoUrl)
    }
}
