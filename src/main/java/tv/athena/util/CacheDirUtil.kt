package tv.athena.util

import android.content.Context
import java.io.File

/**
 * 缓存目录
 */
object CacheDirUtil {

    /**
     * The external cache directory when there is one, else the internal one.
     */
    fun getCacheDir(context: Context): File {
        return context.externalCacheDir ?: context.cacheDir
    }
}
