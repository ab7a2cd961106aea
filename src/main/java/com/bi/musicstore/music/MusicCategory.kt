/*
 * A parcelable music category with an id, a name and an icon URL. The parcel constructor reads the
 * fields in the same order that writeToParcel writes them, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.bi.musicstore.music

import android.os.Parcel
import android.os.Parcelable

class MusicCategory() : Parcelable {

    @JvmField
    var id: Int = 0

    @JvmField
    var name: String? = null

    @JvmField
    var iconUrl: String? = null

    constructor(id: Int, name: String?, iconUrl: String?) : this() {
        this.id = id
        this.name = name
        this.iconUrl = iconUrl
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        iconUrl = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
    }

    /**
     * Android's parcel framework looks for a static field with exactly the name CREATOR, so the
     * companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<MusicCategory> {
        override fun createFromParcel(parcel: Parcel): MusicCategory {
            return MusicCategory(parcel)
        }

        override fun newArray(size: Int): Array<MusicCategory?> {
            return arrayOfNulls(size)
        }
    }
}
