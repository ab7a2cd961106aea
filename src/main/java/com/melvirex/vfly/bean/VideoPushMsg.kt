/*
 * Holds a video push message's title, subtitle, cover picture, button text and action, read from
 * the matching JSON keys by Gson; every field may be null and the object is Java-serializable.
 */
package com.melvirex.vfly.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoPushMsg(
    @SerializedName(value = "title")
    var title: String?,
    @SerializedName(value = "subTitle")
    var subTitle: String?,
    @SerializedName(value = "coverPic")
    var coverPic: String?,
    @SerializedName(value = "btnText")
    var btnText: String?,
    @SerializedName(value = "action")
    var action: String?
) : Serializable {
    companion object {
        private const val serialVersionUID = -82L
    }
}
