/*
 * Gson model shaped like GetFullCateMaterialListRsp: nullable data with item and page totals and a
 * MaterialItem list, kept by @Keep for Gson reflection.
 */
package com.ai.fly.base.bean

import androidx.annotation.Keep

import com.bi.basesdk.pojo.MaterialItem
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
class RecommendMaterialWithPageRsp : BasicRestResponse() {
    @SerializedName("data")
    var data: Data? = null

    data class Data(
        @SerializedName("totalCount")
        var totalCount: Int,
        @SerializedName("totalPageCount")
        var totalPageCount: Int,
        @SerializedName("list")
        var list: ArrayList<MaterialItem>
    )
}
