/*
 * A Parcelable holder for two counts, image and video, both 10 by default, copied through a Parcel
 * as two ints.
 */
package com.bi.minivideo.main.camera.localvideo.multiclip

import android.os.Parcel
import android.os.Parcelable

class ChooseBean() : Parcelable {
    var image: Int = 10
    var video: Int = 10

    override fun describeContents() = 0

    /**
     * Writes image and video so they are restored after parceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(image)
        dest.writeInt(video)
    }

    /**
     * Reads in the same order writeToParcel writes, image first and then video; changing the order
     * on only one side swaps the two values.
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readInt()
        video = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChooseBean> = object : Parcelable.Creator<ChooseBean> {
            override fun createFromParcel(source: Parcel): ChooseBean = ChooseBean(source)

            override fun newArray(size: Int): Array<ChooseBean?> = arrayOfNulls(size)
        }
    }
}
