/*
 * Player callback that turns a few playback events into UI states and events on the preview view,
 * and leaves the other callbacks empty. It shares the view's isFirstRound and hasRenderFirstFrame
 * flags. The first frame sets hasRenderFirstFrame, and a repeat play clears isFirstRound. The
 * buffering, buffer end and error handlers choose a state from these flags and from
 * curPlayerState.
 */
package com.template.list.widget

import app.video.player.VideoPlayerCallback
import app.klog.api.b

class VideoPlayerListener(private val view: VideoPreviewView) : VideoPlayerCallback {
    override fun onVideoStop() {
    }

    override fun onVideoWidthHeight(width: Long, height: Long) {
    }

    override fun onVideoPause() {
    }

    override fun onVideoLoadStart() {
    }

    override fun handleBuffering(bufferProgress: Long, playUrl: String) {
        b.i("VideoPreviewView", "handleBuffering")
        // For example, with isFirstRound true and curPlayerState 12292, buffering switches to
        // 12289, but a current 12290 is kept.
        if (view.isFirstRound && view.curPlayerState != 12290) {
            view.setUIState(12289);
        }
    }

    override fun onVideoLoadFinished() {
    }

    override fun onProgressUpdate(totalLength: Int, playProgress: Int) {
    }

    override fun onPlayerPlayCompletion(playedLength: Long, videoTotalLength: Long) {
    }

    override fun onCacheProgressUpdate(totalLength: Int, cacheProgress: Int) {
    }

    override fun onMetaInfoShow(metaInfo: String?) {
    }

    override fun onError(playUrl: String?, errorCode: Int, extra: Int) {
        b.i("VideoPreviewView", "onError:$errorCode")
        view.setUIState(12290)
    }

    override fun onDuration(duration: Long) {
    }

    override fun onVideoResume() {
    }

    override fun onVideoPlayStart() {
    }

    override fun onErrorRetry(playUrl: String?) {
    }

    override fun onFirstFrameShow(resid: Long, duration: Long) {
        b.i("VideoPreviewView", "onFirstFrameShow")
        view.hasRenderFirstFrame = true
        if (view.curPlayerState != 12292) {
            view.setUIState(12292)
        }
        view.eventListener?.onEvent(196624)
    }

    override fun onRepeatlyPlayVideo(
        resId: Long,
        playedLength: Long,
        videoTotalLength: Long
    ) {
        view.isFirstRound = false
        view.eventListener?.onEvent(196625)
    }

    override fun onBufferStart() {
    }

    override fun onBufferEnd() {
        b.i(
            "VideoPreviewView",
            "onBufferEnd,isFirstRound:" + view.isFirstRound + ",hasRenderFirstFrame:" + view.hasRenderFirstFrame
        )
        // Buffer end restores 12292 only in the first round after a frame has rendered, so later
        // rounds keep their current state.
        if (view.isFirstRound && view.hasRenderFirstFrame) {
            view.setUIState(12292)
        }
    }

}
