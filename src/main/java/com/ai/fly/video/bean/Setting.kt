/*
 * Holds video player options with default values; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.ai.fly.video.bean

import androidx.annotation.Keep

@Keep
data class Setting(
    val mandatoryUse264: String = "0",
    var uploadNormalVideoLog: Boolean = false,
    var uploadErrorVideoLog: Boolean = false,
    var uploadNormalVideoLogFireBase: Boolean = true,
    var uploadErrorVideoLogFireBase: Boolean = true
)
