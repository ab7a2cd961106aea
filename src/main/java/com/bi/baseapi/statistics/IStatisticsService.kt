/*
 * Declares statistics calls for music: collecting edit info by id and reporting a user's music.
 */
package com.bi.baseapi.statistics

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
interface IStatisticsService {

    fun collectMusicInfo(editMusicInfo: String, musicId: Long)

    fun reportUserMusic(musicId: Long)
}
