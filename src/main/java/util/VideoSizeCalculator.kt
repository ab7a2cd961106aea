package util

/**
 * Sizes a video to fit inside its container while keeping its aspect ratio.
 */
object VideoSizeCalculator {
    /**
     * Returns the width and height to show a videoWidth x videoHeight video at inside a
     * parentWidth x parentHeight container; an unknown size on either side leaves the parent's.
     */
    @JvmStatic
    fun calculateSize(videoWidth: Int, videoHeight: Int, parentWidth: Int, parentHeight: Int): IntArray {
        if (videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
            return intArrayOf(parentWidth, parentHeight)
        }
        return if (videoWidth.toLong() * parentHeight > videoHeight.toLong() * parentWidth) {
            intArrayOf(parentWidth, (parentWidth.toLong() * videoHeight / videoWidth).toInt())
        } else {
            intArrayOf((parentHeight.toLong() * videoWidth / videoHeight).toInt(), parentHeight)
        }
    }
}
