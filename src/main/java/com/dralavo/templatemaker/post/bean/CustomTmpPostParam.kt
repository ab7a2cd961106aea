/*
 * Holds the inputs for publishing a custom template: effect config, background video id and local
 * path, minimum version, and final effect video path. It flattens them into an Android Parcel so
 * they can pass between components. The parcel constructor and writeToParcel must agree on field
 * order.
 */
package com.dralavo.templatemaker.post.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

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
) : Parcelable {
    // The Parcelize compiler plugin does not run in this build; these are the members it would
    // generate.
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readLong(), parcel.readString(),
        parcel.readString(), parcel.readString())

    /**
     * Writes in the order config, bgVideoId, minVersion, bgVideoLocalPath, effectResultVideoPath,
     * which the parcel constructor reads back. Reordering either side shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(config)
        parcel.writeLong(bgVideoId)
        parcel.writeString(minVersion)
        parcel.writeString(bgVideoLocalPath)
        parcel.writeString(effectResultVideoPath)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomTmpPostParam> {
            override fun createFromParcel(parcel: Parcel) = CustomTmpPostParam(parcel)

            // Returns an all-null array of the requested size for the Parcel to fill.
            override fun newArray(size: Int) = arrayOfNulls<CustomTmpPostParam>(size)
        }
    }
}
