/*
 * Pairs a string list with a Setting, defaulting to an empty list and a default Setting.
 */
package com.ai.fly.video.bean

import androidx.annotation.Keep

@Keep
data class VideoPlayerSetting(val model_list: List<String> = emptyList(), val setting: Setting = Setting())
