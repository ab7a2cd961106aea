package com.bi.minivideo.expose.publish

import com.yy.hiidostatis.api.HiidoSDK

/**
 * Reports of a video's publish.
 */
object PublishHelper {
    const val EVENT_MUSIC_MAGIC = "PublishMusicMagic"

    /** Reports the music magics that the video carries, joined by '#'. */
    @JvmStatic
    fun reportMusicMagic(musicMagic: String) {
        HiidoSDK.instance().reportTimesEvent(0, EVENT_MUSIC_MAGIC, musicMagic)
    }
}
