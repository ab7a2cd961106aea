package lib.base.core.cache.config

import com.google.gson.Gson
import com.template.util.AppCacheFileUtil
import java.io.File

/**
 * Keeps the last value of a config as JSON in a cache file, for when the cloud gives none.
 */
class ConfigCache<T>(private val cacheKey: ConfigCacheKey<T>) {
    private val gson = Gson()

    private fun file(): File? = AppCacheFileUtil.getCacheFile(cacheKey.fileType)?.let { File(it, cacheKey.key) }

    fun put(value: T) {
        file()?.writeText(gson.toJson(value, cacheKey.type))
    }

    /**
     * Null when nothing is cached or the cache can't be read.
     */
    fun get(): T? = try {
        file()?.takeIf { it.exists() }?.let { gson.fromJson<T>(it.readText(), cacheKey.type) }
    } catch (e: Exception) {
        null
    }

    fun clear() {
        file()?.delete()
    }
}
