package lib.base.core.cache.config

import com.template.util.AppCacheFileUtil
import java.lang.reflect.Type

/**
 * Where a cached config lives (a file named key in the cache folder of fileType) and its type.
 */
class ConfigCacheKey<T>(val key: String, val type: Type, val fileType: AppCacheFileUtil.CacheFileType)
