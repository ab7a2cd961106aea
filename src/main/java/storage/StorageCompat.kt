package storage

import lib.support.core.media.MediaStoreUtils

/**
 * Whether files are still written by their path (legacy external storage).
 */
object StorageCompat {
    @JvmStatic
    fun isLegacyStorage(): Boolean = MediaStoreUtils.isLegacyStorage()
}
