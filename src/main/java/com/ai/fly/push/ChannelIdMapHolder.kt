package com.ai.fly.push

/*
* push 用到的 信道id
*/
object ChannelIdMapHolder {
    /**
     * Single shared map that buildBindRequest reads to fill iPlatform.
     */
    val channelIdMap = ChannelIdMap()
}
