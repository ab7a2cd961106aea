/*
 * Carries a download's URL, target path and file name, resume flag and priority, and flattens them
 * into an Android Parcel so the request can be passed between components. The Parcel constructor
 * must read fields in the same order writeToParcel writes them: three strings, a nullable Boolean,
 * then an int.
 */
package tv.athena.filetransfer.api

import android.os.Parcel
import android.os.Parcelable

import settings.IndexConfig

/**
 * 下载文件相关信息
 */
data class DownloadInfo(var url: String,
                        var filePath: String,
                        var fileName: String,
                        var isContinuing: Boolean? = false,
                        var priority: Int = IndexConfig.first
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(filePath)
        parcel.writeString(fileName)
        // writeValue keeps a null isContinuing distinct from false, and readValue restores that
        // null.
        parcel.writeValue(isContinuing)
        parcel.writeInt(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DownloadInfo> {
        override fun createFromParcel(parcel: Parcel): DownloadInfo {
            return DownloadInfo(parcel)
        }

        override fun newArray(size: Int): Array<DownloadInfo?> {
            return arrayOfNulls(size)
        }
    }
}
