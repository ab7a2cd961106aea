package com.ai.material.pro.bean

import java.io.Serializable

/**
 * What the pro editor hands its result screen for posting: the exported video, the zipped
 * material it was made from and the fields the post form sends.
 */
data class ProMaterialPostParam(
    var bid: String = "",
    var config: String = "",
    var minVersion: String? = null,
    var patternId: String? = null,
    var effectResultVideoPath: String? = null,
    var proMaterialLocalPath: String? = null
) : Serializable
