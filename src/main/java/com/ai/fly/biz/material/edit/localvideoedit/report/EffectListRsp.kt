/*
 * Gson model for the paged effect list response; the repository reads only page, totalPageCount
 * and list from Data.
 */
package com.ai.fly.biz.material.edit.localvideoedit.report

import com.ai.fly.base.bean.BasicRestResponse
import com.ai.material.pro.bean.EffectItem
import com.google.gson.annotations.SerializedName

class EffectListRsp : BasicRestResponse() {
    @SerializedName("data")
    val data: Data? = null

    /**
     * page has no SerializedName annotation, unlike the other fields.
     */
    data class Data(
        @SerializedName("totalCount")
        val totalCount: Int = 0,

        @SerializedName("totalPageCount")
        val totalPageCount: Int = 0,

        @SerializedName("list")
        val list: ArrayList<EffectItem>? = null,

        val page: Int = 0
    )
}
