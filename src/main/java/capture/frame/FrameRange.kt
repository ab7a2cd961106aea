package capture.frame

/**
 * A run of animation frames: the first frame and how many frames it spans.
 */
class FrameRange(private val start: Int, private val length: Int) {

    fun start(): Int = start

    fun length(): Int = length
}
