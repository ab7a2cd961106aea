/*
 * Maps a measured download speed to a quality offset through ascending speed thresholds.
 */
package com.bi.basesdk.image.util

import androidx.annotation.Keep

@Keep
data class ImageSizeConfig(val speeds: List<Int>?, val quality: List<Int>?) {
    fun findQualityOffset(speed: Long): Int {
        speeds ?: return 0
        quality ?: return 0
        // Needs one more quality than speeds: speeds [100,500] with quality [-1,0,1] give -1 below
        // 100, 0 below 500, else 1; any other shape gives 0.
        if (speeds.size + 1 != quality.size) return 0
        for (index in speeds.indices) {
            if (speed < speeds[index])
                return quality[index]
        }
        return quality[quality.size - 1]
    }
}
