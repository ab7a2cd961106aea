/*
 * Holds one source video's clip settings and state: the source path and length from the
 * constructor, plus mutable target size, clip range, rotation, progress and success flags.
 * Identity rests on id alone, and only the two constructor values survive parceling.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import android.os.Parcel
import android.os.Parcelable
import com.bi.minivideo.main.camera.localvideo.presenter.ClipVideoInfoHolder

/**
 * 剪切的视频info
 * @constructor1  srcPath 剪切的原始视频
 * @constructor2  videoLength 视频长度
 */
data class MultiClipVideoInfo(val srcPath: String?, val videoLength: Long): Parcelable {
    var destPath = ""                       // 剪切后的目标路径
    var destWidth: Int = 540                // 视频宽度
    var destHeight: Int = 960               // 视频高度
    var clipStart = 0L                      // 剪切起始时间
    var clipEnd = 0L                        // 剪切结束时间
    var rotate = 0F                         // 旋转角度
    var clipProgress = 0F                   // 剪切进度
    var clipSuccess = false                 // 剪切成功标志位，默认为剪切未成功
    var id = 0                              // 唯一标志
    var isTranscode = false                 // 视频是否经过转码
    var clipVideoInfo = ClipVideoInfoHolder()
    var scrollX = 0                         // 剪切时候 scrollview的横坐标

    /**
     * Reads values in the same order writeToParcel writes them, string first and then long. Every
     * other property restarts at its default, so destWidth comes back as 540 and clipSuccess as
     * false.
     */
    constructor(source: Parcel) : this(source.readString(), source.readLong())

    /**
     * Two infos with the same id are equal even if their paths or ranges differ, so list lookups
     * such as indexOf match by id. Two fresh instances, both with id 0, are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is MultiClipVideoInfo) {
            return this === other || id == other.id
        }
        return false
    }

    /**
     * Built from id only, matching equals, so hash-based collections agree with it.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "MultiClipVideoInfo(srcPath='$srcPath', videoLength=$videoLength, destPath='$destPath', " +
                "destWidth=$destWidth, destHeight=$destHeight, clipStart=$clipStart, clipEnd=$clipEnd, " +
                "rotate=$rotate, clipProgress=$clipProgress, clipSuccess=$clipSuccess, id=$id, isTranscode=$isTranscode, " +
                "clipVideoInfo=$clipVideoInfo, scrollX=$scrollX)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only srcPath and videoLength are written, and their order must match the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(srcPath)
        dest.writeLong(videoLength)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * name.
         */
        @JvmField
        val CREATOR = object:Parcelable.Creator<MultiClipVideoInfo> {

            override fun createFromParcel(source: Parcel): MultiClipVideoInfo {
                return MultiClipVideoInfo(source)
            }

            override fun newArray(size: Int): Array<MultiClipVideoInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
