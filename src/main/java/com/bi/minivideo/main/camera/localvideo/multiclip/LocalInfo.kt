/*
 * Describes one chosen local photo or video: its path, type, duration, converted video path,
 * position and media details, and carries it between components as a Parcelable. equals and
 * hashCode compare only the six constructor properties. So id and clipInfo do not affect equality,
 * are not parceled, and come back as 0 and null.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.bi.minivideo.camera.LocalMediaInfo

/**
 * @Description: 本地路径信息
 */
data class LocalInfo(var path: String?, @MediaTypeDef val type: Int,var durationMs: Long = 0L, /*视频时长*/
                     var videoPath: String? = path,var index:Int = 0,/*图片转视频后的路径*/var localMediaInfo: LocalMediaInfo) : Parcelable {
    /**
     * Lets lint check that type is TYPE_PHOTO or TYPE_VIDEO; SOURCE retention means nothing is
     * checked at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [TYPE_PHOTO, TYPE_VIDEO])
    annotation class MediaTypeDef

    var id = 0
    var clipInfo:MultiClipVideoInfo? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; localMediaInfo goes through
     * Java serialization.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readSerializable() as LocalMediaInfo) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalInfo) return false

        if (path != other.path) return false
        if (type != other.type) return false
        if (durationMs != other.durationMs) return false
        if (videoPath != other.videoPath) return false
        if (index != other.index) return false
        if (localMediaInfo != other.localMediaInfo) return false

        return true
    }

    /**
     * Combines the same six fields as equals with the usual 31 multiplier, so equal objects hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        result = 31 * result + type
        result = 31 * result + durationMs.hashCode()
        result = 31 * result + (videoPath?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + localMediaInfo.hashCode()
        return result
    }

    /**
     * Leaves out index, clipInfo and localMediaInfo.
     */
    override fun toString(): String {
        return "LocalInfo(path='" + path + "', type=" + type + ", durationMs=" + durationMs + ", id=" + id + ", videoPath='" + videoPath + "')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(type)
        parcel.writeLong(durationMs)
        parcel.writeString(videoPath)
        parcel.writeInt(index)
        parcel.writeSerializable(localMediaInfo)
    }

    companion object {
        const val TYPE_PHOTO = 0x01       //图片
        const val TYPE_VIDEO = 0x02       //视频

        @JvmField
        val CREATOR: Parcelable.Creator<LocalInfo> = object : Parcelable.Creator<LocalInfo> {
            override fun createFromParcel(parcel: Parcel): LocalInfo {
                return LocalInfo(parcel)
            }

            override fun newArray(size: Int): Array<LocalInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
