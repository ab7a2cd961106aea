/*
 * Gson response body whose "data" array becomes the festivals list, which stays null when the
 * field is absent.
 */
package com.ai.bfly.festival

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class FestivalListResponse : BasicRestResponse() {
    @SerializedName("data")
    val festivals: List<Festival>? = null
}
