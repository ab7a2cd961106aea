/*
 * Carries the category list, read from the JSON "data" field, inside the shared BasicRestResponse
 * envelope.
 */
package com.dralavo.onlinegallery.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class OnlineImageCateResponse : BasicRestResponse() {
    @SerializedName("data")
    val cates: List<OnlineImageCate>? = null
}
