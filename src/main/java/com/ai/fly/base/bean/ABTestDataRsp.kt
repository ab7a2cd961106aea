package com.ai.fly.base.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The answer of the AB info request: the code of BasicRestResponse and the user's AB data.
 */
@Keep
class ABTestDataRsp : BasicRestResponse() {
    @SerializedName("data")
    var data: ABTestData? = null
}
