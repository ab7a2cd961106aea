/*
 * Gson model for a material-list response: nullable data carrying item and page totals plus a
 * MaterialItem list.
 */
package com.ai.fly.base.bean

import com.bi.basesdk.pojo.MaterialItem
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetFullCateMaterialListRsp : BasicRestResponse() {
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
