/*
 * Describes one file part of an upload: the file plus an optional file name, content type and part
 * name. It writes these to a Parcel so that UploadInfo can carry a list of parts.
 */
package tv.athena.filetransfer.api

import android.os.Parcel
import android.os.Parcelable

data class Multipart(val mFile: String,
                     var mFileName: String? = null,
                     var mContentType: String? = null,
                     var mName: String? = null) : Parcelable {
    /**
     * Reads the four strings in the order writeToParcel writes them; only mFile is asserted
     * non-null, so a null there throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mFile)
        parcel.writeString(mFileName)
        parcel.writeString(mContentType)
        parcel.writeString(mName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Multipart> {
        override fun createFromParcel(parcel: Parcel): Multipart {
            return Multipart(parcel)
        }

        override fun newArray(size: Int): Array<Multipart?> {
            return arrayOfNulls(size)
        }
    }
}
