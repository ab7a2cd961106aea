package com.video.proxy.ui

/**
 * A video of the subscription header's pager: the video and the cover shown for it.
 */
data class SubVideoInfo(val video: String, val url: String)
