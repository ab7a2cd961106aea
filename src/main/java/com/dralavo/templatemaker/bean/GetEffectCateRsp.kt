package com.dralavo.templatemaker.bean

import com.google.gson.annotations.SerializedName

/**
 * The effect categories of the template maker.
 */
class GetEffectCateRsp(
    @SerializedName("msg")
    var msg: String? = null,

    @SerializedName("code")
    var code: Int = 0,

    @SerializedName("data")
    var data: MutableList<EffectCate>? = null
)
