package com.ai.fly.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands data too large for an intent, such as a list of moments, from one screen to the next under
 * a share id, in memory.
 */
object ShareCacheUtil {
    private val cache = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun put(shareId: String, data: Any) {
        cache[shareId] = data
    }

    /** Null when nothing is kept under the id. */
    @JvmStatic
    fun load(shareId: String?): Any? = shareId?.let { cache[it] }

    @JvmStatic
    fun get(shareId: String?): Any? = load(shareId)

    @JvmStatic
    fun remove(shareId: String?) {
        shareId?.let { cache.remove(it) }
    }
}
