/*
 * Holds an upload request: the target URL, the file parts, optional form params and headers, and a
 * priority, and moves it through an Android Parcel. The write order of URL, part list, params map,
 * header map and priority must match the read order in the Parcel constructor.
 */
package tv.athena.filetransfer.api

import android.os.Parcel
import android.os.Parcelable

import settings.IndexConfig

/**
 * 上传需要的数据
 */
data class UploadInfo(var url: String,
                      var multipart: ArrayList<Multipart>,
                      var params: HashMap<String, String>? = null,
                      var header: HashMap<String, String>? = null,
                      var priority: Int = IndexConfig.first
                      ) : Parcelable{
    /**
     * Rebuilds the parts into a fresh list using Multipart's class loader, so each entry is
     * recreated by Multipart.CREATOR.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            ArrayList<Multipart>().apply { parcel.readList(this, Multipart::class.java.classLoader) },
            parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String>,
            parcel.readHashMap(HashMap::class.java.classLoader) as? HashMap<String, String>,
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeList(multipart)
        // writeMap accepts a null params or header; readHashMap then returns null, so the nullable
        // field survives the round trip.
        parcel.writeMap(params)
        parcel.writeMap(header)
        parcel.writeInt(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadInfo> {
        override fun createFromParcel(parcel: Parcel): UploadInfo {
            return UploadInfo(parcel)
        }

        override fun newArray(size: Int): Array<UploadInfo?> {
            return arrayOfNulls(size)
        }
    }
}
