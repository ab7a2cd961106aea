package com.dralavo.templatemaker.bean

import com.google.gson.annotations.SerializedName

/**
 * An effect category: its type keys the effect list request, its name titles the tab.
 */
class EffectCate {
    @SerializedName("type")
    var type: String = ""

    @SerializedName("name")
    var name: String? = null
}
