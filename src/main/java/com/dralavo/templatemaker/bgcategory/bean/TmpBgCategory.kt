package com.dralavo.templatemaker.bgcategory.bean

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
) : Parcelable
