/*
 * Holds state shared by the URL builders: an LRU map from resource path to built URL, the
 * speed-based size config and a fixed scale factor. getSpeedOffset reads the average download
 * speed from DownloadSpeedMonitor and maps it through the config, and findClosestSize adds that
 * offset to its chosen index.
 */
package com.bi.basesdk.image.util

import androidx.collection.LruCache
import com.bi.basesdk.util.downloadspeed.DownloadSpeedMonitor
import kotlin.collections.emptyList
import tv.athena.klog.api.KLog

/**
 * Shared ImageResource related function & Cache for ImageService
 */
object ImageUrlCache {
    private const val TAG = "ImageResourceUtil"

    /**
     * Counts entries, since LruCache sizes each entry as one unless sizeOf is overridden.
     */
    private const val CACHE_SIZE = 1024

    /**
     * Cache for ResourcePath -> ImageUrl
     */
    private val urlCache = LruCache<String, String>(CACHE_SIZE)

    // Maps the download speed to an image size offset
    private var sizeConfig: ImageSizeConfig? = null

    fun getCachedUrl(path: String): String? {
        return urlCache[path]
    }

    fun getSpeedOffset(): Int {
        val downloadSpeed = DownloadSpeedMonitor.averageBytesPerSecond
        // A speed of zero or less gives no offset.
        val qualityOffset = if (downloadSpeed > 0) {
            sizeConfig?.findQualityOffset(downloadSpeed) ?: 0
        } else {
            0
        }
        KLog.debug(TAG, "Speed Offset $downloadSpeed -> $qualityOffset")
        return qualityOffset
    }

    fun cacheUrl(path: String, url: String) {
        urlCache.put(path, url)
    }

    fun initConfig() {
        // Only fills an unset config; its empty lists fail the size check in findQualityOffset, so
        // the offset stays 0.
        sizeConfig ?: run {
            sizeConfig = ImageSizeConfig(emptyList(), emptyList())
        }
    }

    fun getScaleFactor(): Float {
        // Equals 0.9, so a 500 px target requests 450 px.
        return 90f / 100f
    }

    init {
        initConfig()
    }
}
