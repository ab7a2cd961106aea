package com.obdelia.luluchatchannel.module.bean

/**
 * One page of the channel's video list; a negative nextid marks the last page.
 */
class VideoListRsp(
    val list: List<VideoBean>? = null,
    val nextid: Int? = null
)
