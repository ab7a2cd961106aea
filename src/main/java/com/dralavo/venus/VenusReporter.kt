package com.dralavo.venus

import com.yy.hiidostatis.api.HiidoSDK

/**
 * Reports how long a venus model config request took and how it ended ("0" on success, the
 * failure's message otherwise), under the model version asked for.
 */
object VenusReporter {

    const val SCODE = 50001

    fun report(costMillis: Long, version: String, code: String) {
        HiidoSDK.instance().reportReturnCode(SCODE, "venus/modelConfig/$version", costMillis, code)
    }
}
