package com.bi.minivideo.main.camera.statistic

/**
 * The camera session's statistics that its export and publish report.
 */
object CameraStatisticHolder {
    val hiidoInfo = HiidoInfo()

    class HiidoInfo {
        /** The export's start stamp while it runs, then its duration in milliseconds. */
        var exportTime = 0L
        val hasMusicMagic = mutableListOf<String>()
        var truncateFlag = 0
        var cameraInfo = ""
        var musicId = ""

        fun getLocalMusicId(): String = musicId
    }
}
