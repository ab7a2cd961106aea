package com.ai.fly.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The remote "soft_encode_settings": the device models it is for, and the encode setting that is
 * handed to the video engine as JSON for them.
 */
@Keep
class H264SoftEncodeConfig(
    var modelList: List<String>? = null,
    var setting: Setting? = null
) {
    @Keep
    class Setting(
        @SerializedName("soft-encode")
        var softEncode: String? = null,
        @SerializedName("export_swdecoder")
        var exportSwDecoder: String? = null
    )
}
