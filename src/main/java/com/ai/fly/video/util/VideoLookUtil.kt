package com.ai.fly.video.util

import app.video.playback.VideoUrlSelector
import com.ai.fly.base.wup.VF.TransItem
import com.bi.basesdk.pojo.PreviewVideos
import sdk.player.vod.VodPerformer

/**
 * Picks which of a moment's URLs (its transcoded ones first, then the plain and QUIC ones) a page
 * plays, through VideoUrlSelector.
 */
object VideoLookUtil {
    @JvmStatic
    fun convertTransItems(items: List<TransItem>?): PreviewVideos = VideoUrlSelector.instance.toPreviewVideos(items)

    @JvmStatic
    fun startPlay(performer: VodPerformer?, videoUrl: String?, quicVideoUrl: String?, previewVideos: PreviewVideos?) {
        VideoUrlSelector.instance.play(performer, videoUrl, quicVideoUrl, previewVideos)
    }

    /** Plays the next URL after the failed one; false when none is left. */
    @JvmStatic
    fun handlePlayError(
        performer: VodPerformer?,
        errorUrl: String?,
        videoUrl: String?,
        quicVideoUrl: String?,
        previewVideos: PreviewVideos?,
    ): Boolean = VideoUrlSelector.instance.playNextAfterError(performer, errorUrl, videoUrl, quicVideoUrl, previewVideos)
}
