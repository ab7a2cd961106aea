/*
 * Entry points that store the caller's ChannelOption in ChannelRegistry and then launch either the
 * video list screen or the video player screen.
 */
package com.obdelia.luluchatchannel

import android.content.Context
import com.obdelia.luluchatchannel.playvideo.PlayVideoActivity
import com.obdelia.luluchatchannel.service.ChannelOption
import com.obdelia.luluchatchannel.service.ChannelRegistry
import com.obdelia.luluchatchannel.videolist.VideoListActivity

object ChannelNavigator {

    /**
     * 打开视频列表
     */
    fun openVideoList(activity: Context, title: String, resId: Long, option: ChannelOption) {
        // The option is stored first, so the registry already holds it when the screen is
        // launched.
        ChannelRegistry.setOption(option)
        VideoListActivity.start(activity, title, resId)
    }

    /**
     * 打开视频播放页
     */
    fun openPlayVideo(activity: Context, resId: Long, option: ChannelOption) {
        ChannelRegistry.setOption(option)
        PlayVideoActivity.start(activity,resId)
    }
}
