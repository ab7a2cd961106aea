/*
 * Carries the result of a whole custom-template publish as a throwable data class. It holds the
 * result code, the server's code and message, progress for the background-video upload and for the
 * template publish, and the final moment data.
 */
package com.dralavo.templatemaker.post.bean

import com.ai.fly.base.wup.VF.MomentWrap

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 表示整个发布的结果
 */
data class CustomTmpPostResult(
    var resultCode: Int = 0,
    /**
     * 服务端接口返回的 result code
     */
    var tmpPostServerCode: Int = 0,
    /**
     * 服务端接口返回的 result msg
     */
    var tmpPostServerMsg: String? = null,
    /**
     * 背景视频上传的进度
     */
    var bgVideoPostProgress: Float = 0.0f,
    /**
     * 模版发布进度
     */
    var customTmpPostProgress: Float = 0.0f,
    /**
     * 最终服务端返回的瞬间数据
     */
    var momentWrap: MomentWrap? = null


) : Exception() {


    @Retention(AnnotationRetention.SOURCE)
    annotation class CustomTmpPostResultMarker {
        companion object
    }

    /**
     * Restores every field to its constructor default, so a reset instance equals a new one and
     * can be reused for another publish.
     */
    fun reset() {
        resultCode = 0
        tmpPostServerCode = 0
        tmpPostServerMsg = null
        bgVideoPostProgress = 0.0f
        customTmpPostProgress = 0.0f
        momentWrap = null
    }

}
