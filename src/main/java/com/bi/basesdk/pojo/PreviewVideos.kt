/*
 * Gson-mapped preview video URLs, one field per codec, each defaulting to an empty string; the
 * public clone returns the shallow field copy made by Object.clone.
 */
package com.bi.basesdk.pojo

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PreviewVideos(
        @SerializedName("av1")var av1: String? = "",
        @SerializedName("h264")var h264: String? = "",
        @SerializedName("h265")var h265: String? = ""
) : Serializable, Cloneable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
