package com.dralavo.templatemaker.post.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties, so any new field must also be
 * parcelable.
 */
@Parcelize
data class CustomTmpPostParam(
    /**
     * 特效配置
     */
    var config: String? = "",
    /**
     * 背景视频 id
     */
    var bgVideoId: Long = 0,
    /**
     * 最小兼容版本号
     */
    var minVersion: String? = null,
    /**
     * 背景视频本地存放地址
     */
    var bgVideoLocalPath: String? = null,
    /**
     * 最终效果视频
     */
    var effectResultVideoPath: String? = null
) : Parcelable
