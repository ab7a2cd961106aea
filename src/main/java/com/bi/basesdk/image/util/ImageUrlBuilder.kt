/*
 * Builds image URLs for an ImageResource from a valid domain, its scheme and host, the path and a
 * size taken from the domain's size list. getImageUrl clamps the size to 240..460 and both reads
 * and fills the path-keyed cache in ImageUrlCache, while getScaledImageUrl skips the cache and
 * scales the target by the shared factor. Both go through buildUrl, which snaps a normal target to
 * the closest listed size, shifted by the download-speed offset.
 */
package com.bi.basesdk.image.util

import android.text.TextUtils
import com.bi.baseapi.image.ImageResource
import com.bi.basesdk.util.DeviceUtil
import com.dralavo.commonutil.system.RuntimeContext
import com.yy.mobile.config.BasicConfig
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import tv.athena.klog.api.KLog

// Build ImageUrl from given Path

private const val TAG = "ImageResourceUtil"

private fun findClosestSize(imageDomain: ImageResource.Domain, targetSize: Int): Int {
    // Int.MIN_VALUE falls outside 1..10000 in buildUrl, so a domain without sizes yields the URL
    // without a size suffix.
    if (imageDomain.size == null || imageDomain.size.isEmpty()) return Int.MIN_VALUE

    // Sorted ascending, so the speed offset moves to a neighbouring size
    imageDomain.size.sort()
    val closestIndex: Int = if (targetSize > DeviceUtil.getScreenWidth(RuntimeContext.getApplicationContext())) {
        imageDomain.size.size / 2   // middle size when the target is larger than the screen
    } else {
        // Ties keep the first, smaller size; sizes [200,400,600] with target 350 pick index 1,
        // since 400 is 50 away.
        imageDomain.size.indices.minByOrNull { Math.abs(imageDomain.size[it] - targetSize) } ?: 0
    }

    // The shifted index is clamped into range: index 1 with offset +3 over three sizes ends at
    // index 2.
    val finalIndex = min(max(closestIndex + ImageUrlCache.getSpeedOffset(), 0), imageDomain.size.size - 1)
    return imageDomain.size[finalIndex]
}

fun ImageResource.getImageUrl(targetSize: Int): String {
    var rImageSize = targetSize
    // A target of 100 becomes 240 and 800 becomes 460.
    if (rImageSize < 240) {
        rImageSize = 240
    }
    if (rImageSize > 460) {
        rImageSize = 460
    }

    // The cache is keyed by path only, so a cached URL is returned whatever size this call asked
    // for.
    val cachedUrl = ImageUrlCache.getCachedUrl(path)
    if (cachedUrl != null) {
        return cachedUrl
    }

    // Debug builds may force a configured picture size
    val finalImageSize = if (BasicConfig.getInstance().isDebuggable && BasicConfig.getInstance().pictureSizeConf != 0) {
        BasicConfig.getInstance().pictureSizeConf
    } else {
        rImageSize
    }

    val resultUrl = buildUrl(this, finalImageSize)
    // Empty results, from a missing path, domains or valid domain, are not cached, so later calls
    // build again.
    if (resultUrl.isNotEmpty()) {
        ImageUrlCache.cacheUrl(path, resultUrl)
    }
    return resultUrl
}

fun ImageResource.getScaledImageUrl(defaultTargetSize: Int): String {
    // Zero or negative targets become Int.MAX_VALUE for the original image; otherwise a target of
    // 500 becomes 450 with the 0.9 factor.
    val scaleTarget: Int = if (defaultTargetSize <= 0) {
        Int.MAX_VALUE
    } else {
        (ImageUrlCache.getScaleFactor() * defaultTargetSize).toInt()
    }

    return buildUrl(this, scaleTarget)
}

private fun buildUrl(url: ImageResource, defaultTargetSize: Int): String {
    if (!TextUtils.isEmpty(url.path) && url.domains != null && url.domains.isNotEmpty()) {
        val imageDomain = url.findValidDomain(url.domains)
        if (imageDomain == null) {
            KLog.info(TAG, "parseImageResource()-> findValidDomain error")
            return ""
        }
        // Int.MAX_VALUE skips size matching and then fails the 1..10000 check, so no size suffix
        // is added.
        val targetSize = if (defaultTargetSize == Int.MAX_VALUE) {
            defaultTargetSize
        } else {
            findClosestSize(imageDomain, defaultTargetSize)
        }

        val schema = imageDomain.findValidScheme()
        // Guarantees a leading slash between host and path.
        val realPath = if (url.path[0] == '/') {
            url.path
        } else {
            "/${url.path}"
        }

        val imageUrl = if (targetSize in 1..10000) {
            String.format(Locale.US, "%s://%s%s/%s/%d", schema, imageDomain.host, realPath, imageDomain.append, targetSize)
        } else {
            String.format(Locale.US, "%s://%s%s", schema, imageDomain.host, realPath).apply {
                KLog.warnFormat(TAG, "Invalid ImageResource, use Original Image! Domain:%s ", imageDomain)
            }
        }
        KLog.debugFormat(TAG, "Request URL: %s", imageUrl)
        return imageUrl
    } else {
        KLog.info(TAG, "parseImageResource()-> path or domains is invalid")
    }
    return ""
}
