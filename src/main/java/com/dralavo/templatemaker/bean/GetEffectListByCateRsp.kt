package com.dralavo.templatemaker.bean

import com.google.gson.annotations.SerializedName

/**
 * One page of the effects of a category.
 */
class GetEffectListByCateRsp {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("list")
        var list: ArrayList<EffectItem>? = null

        // the page that the client asked for
        var page: Int = 0

        @SerializedName("totalPageCount")
        var totalPageCount: Int = 0
    }
}
