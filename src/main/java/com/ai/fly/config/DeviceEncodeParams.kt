/*
 * Maps a device model name to a JSON string of encoder settings. It checks four fixed model lists
 * in order and falls back to a default setting string when no list matches.
 */
package com.ai.fly.config

/**
 * These models are checked first, so "X900+", which is also in gopDurationDevices, always gets
 * bitrate-mode=2 and never reaches the gop_duration=1 branch.
 */
@JvmField
val bitrateModeDevices = arrayOf("X900+", "MI 3W")
@JvmField
val gopDurationDevices = arrayOf("X900+", "LG-H818")
@JvmField
val encodeWidth544Devices = arrayOf(
    "CAM-TL00H", "CAM-TL00", "CHE-TL00",
    "CHE-TL00H", "CAM-UL00", "ALE-TL00",
    "ALE-UL00", "HUAWEI P7-L09",
    "HUAWEI P7-L00", "OPPO A57", "Lenovo S898t",
    "SM-J3300"
)
@JvmField
val softEncodeDevices = arrayOf(
    "Pixel 2 XL", "2014501", "GT-I9500",
    "vivo X5L", "NX529J", "HUAWEI P7-L07",
    "Lenovo A808t", "SM-G531H", "SM-J320M",
    "LGLS991", "Z963VL", "SM-J200G"
)

/**
 * Matching is exact and case-sensitive through Array.contains: "OPPO A57" yields the width=544
 * string, while "oppo a57" falls through to the default.
 */
fun resolveEncodeParams(model: String): String = when (model) {
    in bitrateModeDevices -> {
        "{\"hard-encode-param\":\"bitrate-mode=2:gop_duration=0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}"
    }
    in gopDurationDevices -> {
        "{\"hard-encode-param\":\"gop_duration=1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}"
    }
    in encodeWidth544Devices -> {
        "{\"hard-encode-param\":\"width=544:pack_16=1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}"
    }
    in softEncodeDevices -> {
        "{\"soft-encode\":1,\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}"
    }
    else -> {
        "{\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}"
    }
}
