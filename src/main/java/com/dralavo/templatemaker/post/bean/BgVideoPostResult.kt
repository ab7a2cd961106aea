/*
 * Packs a background-video result code with the server's own code and message into a throwable
 * value, so the outcome can be thrown or returned.
 */
package com.dralavo.templatemaker.post.bean

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class BgVideoPostResult(
    /**
     * 背景视频处理结果码，参考 [BgVideoPostResultMarker]
     */
    var resultCode: Int = 0,
    /**
     * 服务端接口返回的 result code
     */
    var tmpPostServerCode: Int = 0,
    /**
     * 服务端接口返回的 result msg
     */
    var tmpPostServerMsg: String? = null
) : Exception() {


    /**
     * With source retention, this marker on result-code ints leaves nothing in the compiled class.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BgVideoPostResultMarker {
        companion object
    }

}
