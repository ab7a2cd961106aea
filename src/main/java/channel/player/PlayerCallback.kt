package channel.player

/**
 * Told when the small video player starts a video and when it fails to.
 */
interface PlayerCallback {

    fun onPlayStart(videoId: Long)

    fun onPlayError(videoId: Long, what: Int)
}
