/*
 * Builds Aliyun OSS image-processing URLs by replacing a URL's query with an x-oss-process
 * parameter that sets a JPEG quality and a resize box. The quality comes from the current network
 * type. A dp size is turned into a square pixel box before the URL is built. Cover image widths
 * are taken as a fraction of the real screen width. Image-level settings are read once from
 * AppConfig into the shared imageLevel field and reused on later calls.
 */
package com.template.util.image

import androidx.annotation.Keep
import common.base.util.ContextHolder
import common.base.util.DisplayUtils
import common.base.log.core.Logger
import com.template.util.RuntimeContext
import com.template.util.ScreenUtils
import com.template.util.share.ImageResource
import com.template.util.share.ImageResourceUtilKt.parseCoverImageResource
import com.template.util.share.ImageResourceUtilKt.parseDefaultImageResource
import java.util.Locale
import tv.athena.config.manager.AppConfig
import tv.athena.util.NetworkUtils

object OssImageCompressureUtil {

    /**
     * Only URLs containing this substring are rewritten; any other URL comes back unchanged with a
     * warning.
     */
    private const val ALIYUN_URL_HOST = "oss"

    /**
     * Filled on the first getOssQualityScaleCompressUrl call and kept for the object's lifetime;
     * nothing resets it.
     */
    private var imageLevel: ImageLevel? = null

    private fun getDynamicPicQuality(maxQuality: Int): Int {
        var quality = maxQuality
        if (21 > quality || 100 < quality) {
            quality = 100
        } else {
            // Network type 1 keeps the full quality, type 4 loses 10, any other loses 20
            when (NetworkUtils.getNetworkType(ContextHolder.getContext())) {
                1 -> {
                }
                4 -> quality -= 10
                else -> quality -= 20
            }
        }
        return quality
    }

    private fun getOssCompressUrl(url: String, width: Int, height: Int, quality: Int = getQuality()): String {
        if (!url.contains(ALIYUN_URL_HOST)) {
            Logger.w("OssService", "Can not compress URL $url")
            return url
        }

        var tempUrl = url
        // The old query is dropped so x-oss-process is the only parameter; because the test is >
        // 0, a "?" at index 0 is left in place.
        val questionIndex = tempUrl.indexOf("?")
        if (questionIndex > 0) {
            tempUrl = tempUrl.substring(0, questionIndex)
        }

        return String.format(Locale.US, "%s?x-oss-process=image/quality,Q_%d/resize,w_%d,h_%d", tempUrl, quality, width, height)
    }

    private fun getQuality(): Int {
        var tempQuality = 70
        // Quality by network type: 1 -> 80, 4 -> 75, otherwise 70
        when (NetworkUtils.getNetworkType(ContextHolder.getContext())) {
            1 -> tempQuality = 80
            4 -> tempQuality = 75
            else -> {
            }
        }
        return tempQuality
    }

    /**
     * A null URL yields "", and an empty URL is returned as is.
     */
    fun getOssQualityScaleCompressUrl(url: String?, type: Int): String {
        if (url == null) {
            Logger.w("OssService", "Can not compress is null.")
            return ""
        }

        if (url.isEmpty()) {
            Logger.w("OssService", "Can not compress URL $url, this url is empty.")
            return url
        }

        if (imageLevel == null) {
            // The fresh ImageLevel is the fallback, so its default values apply when the config
            // has no usable entry.
            imageLevel = AppConfig.instance.getObject("video_image_network_type", ImageLevel::class.java, ImageLevel())
        }

        when (type) {
            1 -> {
                imageLevel?.personImage
                imageLevel?.personImageScale
            }
            3 -> {
                imageLevel?.materialImage
                imageLevel?.materialImageScale
            }
            2 -> {
                imageLevel?.avatarImage
                imageLevel?.avatarImageScale
            }
            else -> {
                imageLevel?.image
                imageLevel?.imageScale
            }
        }
        return url
    }

    fun parseImageResource(type: Int, resource: ImageResource): String {
        // Example: a 1080 px wide screen gives 360 for type 1 and 540 for other types, while type
        // 4 passes -1.
        val screenWidth = ScreenUtils.getScreenRealWidth(RuntimeContext.getApplicationContext())
        return when (type) {
            1 -> parseCoverImageResource(resource, screenWidth / 3)
            4 -> parseDefaultImageResource(resource, -1)
            else -> parseCoverImageResource(resource, screenWidth / 2)
        }
    }

    /**
     * The same pixel size is used for width and height.
     */
    fun getOssCompressUrl(url: String, sizeDp: Int): String {
        val sizePx = DisplayUtils.dpToPx(sizeDp)
        return getOssCompressUrl(url, sizePx, sizePx, getQuality())
    }

    @Keep
    class ImageLevel {
        var image = DEFAULT_IMAGE
        var imageScale = DEFAULT_SCALE
        var personImage = DEFAULT_PERSON_IMAGE
        var personImageScale = DEFAULT_PERSON_SCALE
        var avatarImage = DEFAULT_AVATAR_IMAGE
        var avatarImageScale = DEFAULT_AVATAR_SCALE
        var materialImage = DEFAULT_MATERIAL_IMAGE
        var materialImageScale = DEFAULT_MATERIAL_SCALE
        var avatarSize = DEFAULT_AVATAR_SIZE

        companion object {
            const val DEFAULT_PERSON_IMAGE = 60
            const val DEFAULT_IMAGE = 60
            const val DEFAULT_AVATAR_IMAGE = 60
            const val DEFAULT_MATERIAL_IMAGE = 100
            const val DEFAULT_PERSON_SCALE = 60
            const val DEFAULT_SCALE = 60
            const val DEFAULT_AVATAR_SCALE = 30
            const val DEFAULT_MATERIAL_SCALE = 100
            const val DEFAULT_AVATAR_SIZE = 70
        }
    }
}
