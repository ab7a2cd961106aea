/*
 * Implements the statistics service for IStatisticsService: writes the chosen music's path and
 * duration into the shared CameraStatisticHolder data.
 */
package com.bi.minivideo.service

import com.bi.baseapi.statistics.IStatisticsService
import com.bi.minivideo.main.camera.statistic.CameraStatisticHolder
import com.bi.minivideo.main.music.MusicPathResolver
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = IStatisticsService::class)
class MinivideoStatisticsService : IStatisticsService {
    override fun collectMusicInfo(fromPath: String, duration: Long) {
        val value = CameraStatisticHolder.data

        // 按解析出的音乐类型记录时长和路径
        value.musicType = MusicPathResolver.resolve(fromPath)
        // Only types "2" and "1" get their own slots, and any other resolved value falls into slot
        // 0. For example, type "3" with duration 30000 sets musicDuration0 to "30000". The other
        // slots keep their earlier values.
        if (value.musicType == "2") {
            value.musicDuration2 = duration.toString()
            value.musicPath2 = fromPath
        } else if (value.musicType == "1") {
            value.musicDuration1 = duration.toString()
            value.musicPath1 = fromPath
        } else {
            value.musicDuration0 = duration.toString()
            value.musicPath0 = fromPath
        }
    }

    /**
     * Empty body, so the music argument is ignored.
     */
    override fun reportUserMusic(music: Long) {
    }

}
