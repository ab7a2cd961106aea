package com.bi.basesdk.pojo

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A material's unlock settings: pay, watch a video, watch an ad, lock the export; and whether it
 * is a test material.
 */
@Keep
class MaterialExtSetting : Serializable {
    var pay: Int = 0
    var watchVideo: Int = 0
    var ad: Int = 0
    var lockExport: Int = 0
    var testMaterial: Int = 0
}
