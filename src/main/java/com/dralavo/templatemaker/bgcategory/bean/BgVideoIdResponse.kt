/*
 * Gson model of the upload reply. Its bg_vid field maps to bgVideoId, which defaults to 0.
 */
package com.dralavo.templatemaker.bgcategory.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class BgVideoIdResponse : BasicRestResponse() {

    @SerializedName("data")
    var data: Data? = null

    data class Data(
        @SerializedName("bg_vid")
        val bgVideoId: Long = 0
    )
}
