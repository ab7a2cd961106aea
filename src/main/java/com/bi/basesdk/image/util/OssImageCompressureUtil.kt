/*
 * Picks image URLs for display width codes and appends OSS image-processing query parameters to
 * http URLs. getSizedUrl maps a width code to a fraction of the screen width and builds the URL
 * through the ImageUrlBuilder helpers. compressUrl chooses quality and resize percentages from an
 * image level, except that level 2 resizes to avatarSize read from the public imageLevel property
 * and level 5 adds nothing. ImageLevel holds per-category settings and their defaults.
 */
package com.bi.basesdk.image.util

import androidx.annotation.Keep
import com.bi.baseapi.image.ImageResource
import com.bi.basesdk.util.DeviceUtil
import com.dralavo.commonutil.system.RuntimeContext
import java.util.Locale
import tv.athena.klog.api.KLog

object OssImageCompressureUtil {

    /**
     * Null until assigned; within this file only its avatarSize is read, for level 2.
     */
    var imageLevel: ImageLevel? = null

    fun getSizedUrl(width: Int, resource: ImageResource): String {
        val realx = DeviceUtil.getScreenWidth(RuntimeContext.getApplicationContext())
        // On a 1080 px screen, code 1 asks for 360 and code 4 or any other code asks for 540,
        // which getImageUrl clamps to 460; code 5 asks for the original image.
        return when(width) {
            1 -> resource.getImageUrl(
                realx / 3)
            4 -> resource.getImageUrl(realx / 2)
            5 -> resource.getScaledImageUrl(-1)
            else -> resource.getImageUrl(realx / 2)
        }
    }

    /**
     * Appends OSS image processing parameters to an http url that has none yet.
     * Level 2 resizes to the avatar size, level 5 leaves the url unchanged.
     */
    fun compressUrl(url: String?, imageLevel: Int): String {
        if (url == null) {
            KLog.verbose("OssService", "Can not compress is null.")
            return ""
        }
        var url = url
        // Empty input comes back unchanged; only null turns into an empty string.
        if (url.isEmpty()) {
            KLog.verbose("OssService", "Can not compress URL $url, this url is empty.")
            return url
        }
        var q = 100
        var p = 60
        // Level 3 gives Q100 and p100, level 2 sets Q60 and p30, and level 1 or any other level
        // gives Q60 and p60.
        when (imageLevel) {
            3 -> p = 100
            2 -> {
                q = 60
                p = 30
            }
            1 -> q = 60
            else -> {
                q = 60
            }
        }
        // URLs not starting with http pass through unchanged.
        if (url.startsWith("http")) {
            if (url.contains("?")) {
                // URLs that already carry an image process parameter are left alone, so the
                // parameter is not added twice.
                if (!url.contains("x-oss-process=" + "image")) {

                    when (imageLevel) {
                        // Level 2 fits the image within an avatarSize square keeping its aspect
                        // ratio (m_lfit), and q and p go unused.
                        2 -> url = String.format(Locale.US, "%s&x-oss-process=image/resize,m_lfit,h_%d,w_%d", url,
                            OssImageCompressureUtil.imageLevel?.avatarSize, OssImageCompressureUtil.imageLevel?.avatarSize)
                        // Level 5 keeps the URL unchanged.
                        5 -> {
                        }
                        else -> url = String.format(Locale.US, "%s&x-oss-process=image/quality,Q_%d/resize,p_%d", url, q, p)
                    }
                }
            } else {
                // Same choices as above, but the parameter starts the query with ? because none
                // exists yet.
                when (imageLevel) {
                    2 -> url = String.format(Locale.US, "%s?x-oss-process=image/resize,m_lfit,h_%d,w_%d", url,
                        OssImageCompressureUtil.imageLevel?.avatarSize, OssImageCompressureUtil.imageLevel?.avatarSize)
                    5 -> {
                    }
                    else -> url = String.format(Locale.US, "%s?x-oss-process=image/quality,Q_%d/resize,p_%d", url, q, p)
                }
            }
        }
        return url
    }

    /**
     * Per-category quality and scale settings with defaults; compressUrl reads only avatarSize.
     */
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
        /**
         * Defaults to 70 px, used as both height and width in level 2 resizing.
         */
        var avatarSize = DEFAULT_AVATAR_SIZE

        companion object {
            const val DEFAULT_IMAGE = 60
            const val DEFAULT_SCALE = 60
            const val DEFAULT_PERSON_IMAGE = 60
            const val DEFAULT_PERSON_SCALE = 60
            const val DEFAULT_AVATAR_IMAGE = 60
            const val DEFAULT_AVATAR_SCALE = 30
            const val DEFAULT_AVATAR_SIZE = 70
            const val DEFAULT_MATERIAL_IMAGE = 100
            const val DEFAULT_MATERIAL_SCALE = 100
        }
    }
}
