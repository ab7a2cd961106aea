/*
 * Holds the partial results of uploading one material (local cover, server cover, background
 * video, material URL, media info), and status() reduces them to one Status code showing which
 * result is present.
 */
package com.ai.material.pro.post.bean

import android.text.TextUtils
import com.ai.fly.utils.VideoMediaInfo

data class ProMaterialUploadPendingData(
        var localVideoCover :String? = null, //本地视频封面
        var videoCoverUrl: String? = null, //服务器视频封面
        var bgVideoUrl: String? = null, //背景视频
        var proMaterialUrl: String? = null, //原王国视频地址
        var videoMediaInfo: VideoMediaInfo? = null, //视频信息
){
    /**
     * With SOURCE retention the annotation is dropped at compile time; it only groups the Int
     * codes that status() returns.
     */
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class Status {
        companion object {
            const val READY_LOCAL_COVER = 1
            const val READY_URL_COVER = 3
            const val READY_URL_VIDEO = 0b101
            const val READY_VIDEO_INFO = 0b110
            const val READY_PRO_MATERIAL_URL = 0b111
            const val READY_NONE = 0
        }
    }

    /**
     * Checks fields in a fixed priority and returns the code of the first one that is set, e.g. an
     * empty proMaterialUrl with bgVideoUrl set gives READY_URL_VIDEO (5) whatever the cover fields
     * hold; all fields empty give READY_NONE.
     */
    fun status():Int{
        return if (!TextUtils.isEmpty(proMaterialUrl)){
            Status.READY_PRO_MATERIAL_URL
        }else if (!bgVideoUrl.isNullOrEmpty()) {
            Status.READY_URL_VIDEO
        } else if (videoMediaInfo != null) {
            Status.READY_VIDEO_INFO
        } else if (!videoCoverUrl.isNullOrEmpty()) {
            Status.READY_URL_COVER
        } else if (!localVideoCover.isNullOrEmpty()) {
            Status.READY_LOCAL_COVER
        } else {
            Status.READY_NONE
        }
    }
}
