/*
 * Gson model of a reply whose data object holds momid as momentId, which defaults to 0.
 */
package com.dralavo.templatemaker.bgcategory.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class MomentIdResponse : BasicRestResponse() {

    @SerializedName("data")
    val data: Data? = null

    data class Data(
        @SerializedName("momid")
        val momentId: Long = 0
    )
}
