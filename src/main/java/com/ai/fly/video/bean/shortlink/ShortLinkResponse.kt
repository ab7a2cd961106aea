/*
 * Gson model for a short-link reply, adding an optional data object with a short URL and share
 * text to the base response.
 */
package com.ai.fly.video.bean.shortlink

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class ShortLinkResponse : BasicRestResponse() {

    @SerializedName("data")
    var data: ShortLinkData? = null

    data class ShortLinkData(@SerializedName("url") val shortUrl: String? = null,
                             @SerializedName("share_text") val shareText: String? = null)

}
