/*
 * Maps one gallery image from JSON, where id, thumb and url come from the server and the remaining
 * fields hold local download state.
 */
package com.dralavo.onlinegallery.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class OnlineImage(
        @SerializedName("id")
        var id: Long, // ID
        @SerializedName("thumb")
        var thumb: String? = null, // 缩略图
        @SerializedName("url")
        var url: String? = null, // 图片地址
        var hadDownload : Boolean = false, // 是否已经下载了
        var path : String? = null, // 本地路径
        var mimeType : String? = null,
        var fileLength : Long = 0, // 文件大小
)
