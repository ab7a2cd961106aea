/*
 * Gson-mapped pairing of one encode setting, read from "setting", with the device models it
 * applies to, read from "model_list"; either may be null.
 */
package com.ai.fly.config

import com.google.gson.annotations.SerializedName

data class H264SoftEncode(
    // {"soft-encode":"0","ffmpeg-export":"0","export_swdecoder":"1","use-ffmpeg-mediacodec-dec:":"0"}
    @SerializedName("setting")
    val softHard: SoftHard? = null,
    @SerializedName("model_list")
    val modelList: List<String>? = null
)
