/*
 * Gson-mapped encode and decode switches, each stored as a "0" or "1" string under its JSON key;
 * the defaults turn soft encoding and soft-decoder output on and FFmpeg export off.
 */
package com.ai.fly.config

import com.google.gson.annotations.SerializedName

data class SoftHard(
    //是否软编码 1 是  0 否
    @SerializedName("soft-encode")
    val softEncode: String = "1",
    // 是否采用FFmpegExport保存，0否 1是
    @SerializedName("ffmpeg-export")
    val ffmpegExport: String = "0",
    //是否打印软解伪码,0否 1是
    @SerializedName("export_swdecoder")
    val exportSwDecoder: String = "1",
    //是否采用Mediacodec硬解码
    @SerializedName("use-ffmpeg-mediacodec-dec:")
    val ffpegMediaCodec: String = "0"
)
