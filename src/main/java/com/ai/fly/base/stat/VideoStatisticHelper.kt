package com.ai.fly.base.stat

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * The "from" value a preview event reports for its moment: "material" for a moment made from a
 * material, "user" for any other, "" without a moment.
 */
object VideoStatisticHelper {
    @JvmStatic
    fun getStatisticFromStr(moment: MomentWrap?): String = when {
        moment == null -> ""
        !moment.sMaterialId.isNullOrEmpty() -> "material"
        else -> "user"
    }
}
