/*
 * Carries the outcome of a material upload as an Exception subclass, so it can be thrown, with a
 * result code plus the server's own code and message.
 */
package com.ai.material.pro.post.bean

data class ProMaterialUploadResult(var resultCode : Int = 0,
                                   var tmpPostServerCode: Int = 0,
                                   var tmpPostServerMsg: String? = null): Exception() {

    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class ResultCode {
        companion object {
            const val SUCCESS: Int = 1
            /**
             * Error codes are negative multiples of 11, from -11 to -55; SUCCESS is 1, and the
             * default resultCode of 0 matches none of them.
             */
            const val ERROR_UNKNOWN: Int = -5 * 11 //未知异常
            const val ERROR_PRO_SKY_MEDIA_LOCAL_PATH: Int = -1 * 11 //王国视频缓存地址解析失败
            const val ERROR_PRO_VIDEO_COVER_PATH: Int = -2 * 11  //视频封面地址解析失败
            const val ERROR_PRO_VIDEO_PATH: Int = -3 * 11//视频文件解析失败
            const val ERROR_FILE_UPLOAD: Int = -4 * 11 //文件上传失败
        }
    }
}
