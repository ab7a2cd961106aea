/*
 * Holds the serializable settings for one video render job. These are the input resource folder
 * and input beans, the video input and output beans, the output folder, the material identifiers,
 * the watermark and encoder flags, a theme and a close-button delay. It also joins relative
 * resource paths onto a base folder.
 */
package com.ai.material.pro

import com.ai.material.proeditor.R
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.VideoInputBean
import com.yy.bi.videoeditor.pojo.VideoOutputBean
import java.io.Serializable

class ProVideoOptions(
    var inputResourcePath: String,
    var inputBeanList: List<InputBean>,
    var videoInputBean: VideoInputBean,
    var videoOutputBean: VideoOutputBean,
    // the folder for render output video.
    var outputVideoDir: String,
    var materialId: String,
    var patternId: String?,
    var materialName: String,
    var needProWatermark: Boolean, // 是否需要叠加PRO功能水印
    var isUseSoftwareEncoder: Boolean, // 是否使用软编
    var themeRes: Int = R.style.VideoEditorTheme_Dark,
    var showCloseBtnDelay: Int = 0, // 显示关闭按钮的时间
) : Serializable {

    // joins a relative resource path onto inputResourcePath
    fun getResAbsolutePath(relativePath: String?): String? {
        // Gives null when relativePath is null.
        return getResAbsolutePath(inputResourcePath, relativePath)
    }


    /**
     * Joins with exactly one slash: "a" and "b", "a/" and "b", or "a" and "/b" all give "a/b".
     * Either argument being null gives null.
     */
    fun getResAbsolutePath(basePath: String?, relativePath: String?): String? {
        if (basePath == null || relativePath == null) {
            return null
        }

        return if (basePath.endsWith("/") && relativePath.startsWith("/")) {
            // Drops the base's trailing slash, e.g. "res/" and "/x.png" become "res" + "/x.png" =
            // "res/x.png".
            val root = basePath.substring(0, basePath.lastIndexOf("/")) + relativePath
            root
        } else if (basePath.endsWith("/") || relativePath.startsWith("/")) {
            basePath + relativePath
        } else {
            "$basePath/$relativePath"
        }
    }
}
