/*
 * Parcelable subtype that re-declares its two abstract members and adds an empty companion object
 * for implementers to extend.
 */
package tv.athena.util

import android.os.Parcel
import android.os.Parcelable

/**
 * 可序列化Parcelable
 *
 */
interface KotlinParcelable : Parcelable {

    override fun describeContents(): Int

    override fun writeToParcel(dest: Parcel, flags: Int)

    companion object
}
