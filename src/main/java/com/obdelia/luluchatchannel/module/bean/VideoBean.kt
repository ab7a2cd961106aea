package com.obdelia.luluchatchannel.module.bean

/**
 * One video of the channel as the server sends it.
 */
data class VideoBean(
    val id: Long = 0,
    val coverUrl: String? = null,
    val videoUrl: String? = null
)
