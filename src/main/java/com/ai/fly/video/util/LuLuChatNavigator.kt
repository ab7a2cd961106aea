package com.ai.fly.video.util

import android.content.Context
import com.obdelia.luluchatchannel.ChannelNavigator
import com.obdelia.luluchatchannel.service.ChannelOption

/**
 * Opens the channel module's screens (its play page and its video list) with a default option.
 */
object LuLuChatNavigator {

    fun toPlayVideo(context: Context, momentId: Long) {
        ChannelNavigator.openPlayVideo(context, momentId, ChannelOption())
    }

    /** The list opens untitled; the channel module keeps no entry source. */
    fun toChannelList(context: Context, channelId: Long, sourceFrom: String) {
        ChannelNavigator.openVideoList(context, "", channelId, ChannelOption())
    }
}
