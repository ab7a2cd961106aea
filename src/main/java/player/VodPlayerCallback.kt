/*
 * A player calls these methods as playback moves through loading, buffering, playing, pausing,
 * repeating and stopping, and the view reacts to each one. Most times and sizes arrive as numbers,
 * but the meta-info, retry and buffering calls pass their values as nullable strings, so
 * implementers must handle null.
 */
package player

/**
 * What a video-on-demand player reports to the view that shows it, on the main thread.
 */
interface VodPlayerCallback {
    fun onFirstFrameShow(firstTime: Long, currentTime: Long)

    fun onMetaInfoShow(currentTime: String?)

    fun onErrorRetry(currentTime: String?)

    fun onError(url: String, errorCode: Int, extra: Int)

    fun onVideoResume()

    fun onVideoPause()

    fun onVideoStop()

    fun onBufferStart()

    fun onBufferEnd()

    fun onVideoPlayStart()

    fun onPlayerPlayCompletion(currentTime: Long, totalTime: Long)

    fun handleBuffering(duration: Long, buffering: String?)

    fun onVideoLoadStart()

    fun onVideoLoadFinished()

    fun onCacheProgressUpdate(total: Int, duration: Int)

    fun onRepeatlyPlayVideo(currentTime: Long, totalTime: Long, repeatNumber: Long)

    fun onDuration(duration: Long)

    fun onProgressUpdate(total: Int, duration: Int)

    fun onVideoWidthHeight(width: Long, height: Long)
}
