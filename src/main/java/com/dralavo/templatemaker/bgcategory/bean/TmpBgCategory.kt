package com.dralavo.templatemaker.bgcategory.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Gson bypasses Kotlin null checks here, so type may arrive null.
 */
@Parcelize
data class TmpBgCategory(
    @SerializedName("type")
    var type: String,
    @SerializedName("name")
    var name: String?
) : Parcelable {
    // The Parcelize compiler plugin does not run in this build; these are the members it would
    // generate. A null type read back becomes "".
    constructor(parcel: Parcel) : this(parcel.readString().orEmpty(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TmpBgCategory> {
            override fun createFromParcel(parcel: Parcel) = TmpBgCategory(parcel)

            override fun newArray(size: Int) = arrayOfNulls<TmpBgCategory>(size)
        }
    }
}
