package com.ai.material.videoeditor3.ui.component.bean

import android.graphics.Rect
import com.template.edit.videoeditor.media.UriResource
import java.io.Serializable

/**
 * A video or image that the user chose for a video input, with the part of it to use: the time
 * range, the source and output sizes and the crop rectangle.
 */
class VideoData(
    val filepath: String,
    val isVideo: Boolean,
    val width: Int = 0,
    val height: Int = 0,
    val maxLength: Long = 0
) : Serializable {

    var startTimeMs: Long = 0
    var endTimeMs: Long = maxLength
    var srcWidth: Int = width
    var srcHeight: Int = height
    var outputWidth: Int = width
    var outputHeight: Int = height
    var clipRect: SerializableRect? = null

    class SerializableRect(val left: Int, val top: Int, val right: Int, val bottom: Int) : Serializable {
        fun toRect(): Rect {
            return Rect(left, top, right, bottom)
        }
    }

    companion object {
        /** The video that the cropper wrote, played whole. */
        @JvmStatic
        fun from(result: UriResource): VideoData {
            return VideoData(result.uri.path!!, true).apply {
                endTimeMs = result.maxLength
            }
        }

        @JvmStatic
        fun fromCropResult(result: UriResource?): VideoData? {
            return result?.let { from(it) }
        }
    }
}
