/*
 * A mutable code, msg and data bean whose all-default fields permit no-argument construction.
 */
package com.obdelia.webview.bean

import androidx.annotation.Keep

@Keep
data class ResultData(var code: Int = 0, var msg: String = "", var data: Any = "")
