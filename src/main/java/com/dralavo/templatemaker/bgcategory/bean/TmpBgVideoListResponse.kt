/*
 * Gson model of one page of background videos, holding counts and the video list. totalCount is
 * private, so only totalPageCount and list can be read outside this class.
 */
package com.dralavo.templatemaker.bgcategory.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName
import com.dralavo.templatemaker.bean.TmpBgVideo

class TmpBgVideoListResponse : BasicRestResponse() {
    @SerializedName("data")
    val videoPage: Data? = null

    data class Data(
        @SerializedName("totalCount")
        private val totalCount: Int = 0,
        @SerializedName("totalPageCount")
        val totalPageCount: Int = 0,
        @SerializedName("list")
        val list: ArrayList<TmpBgVideo> = ArrayList()
    )
}
