package com.dralavo.onlinegallery.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

// 在线图片分类
data class OnlineImageCate(
        @SerializedName("type")
        var type: String, // 类型
        @SerializedName("name")
        var name: String? = null, // 名称
) : Serializable
