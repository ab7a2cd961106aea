package com.dralavo.templatemaker.bean

import com.ai.material.pro.bean.ExportConfigEntity
import com.google.gson.annotations.SerializedName

/**
 * The server's configuration of a made template: its background, its slots and the effects that
 * those slots name by effId.
 */
class GetConfBymakeIdRsp {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("make_info")
        var makeInfo: MakeInfo? = null

        @SerializedName("bg_video_info")
        var bgVideoInfo: TmpBgVideo? = null

        @SerializedName("effect_items")
        var effectItems: Map<Int, EffectItem>? = null
    }

    class MakeInfo {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("bg_vid")
        var bgVid: Long = 0

        @SerializedName("min_version")
        var minVersion: String? = null

        @SerializedName("config")
        var config: List<ExportConfigEntity>? = null
    }
}
