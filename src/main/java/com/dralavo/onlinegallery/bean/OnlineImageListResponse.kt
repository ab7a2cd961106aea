/*
 * Carries one page of images, read from the JSON "data" field, inside BasicRestResponse.
 */
package com.dralavo.onlinegallery.bean

import com.ai.fly.base.bean.BasicRestResponse
import com.google.gson.annotations.SerializedName

class OnlineImageListResponse : BasicRestResponse() {
    @SerializedName("data")
    val imageList: OnlineImageList? = null
}
