package com.ai.fly.utils

import android.net.Uri
import lib.base.common.gallery.GallerySaveUtils

/**
 * Saves results into the media store's collections.
 */
object MediaStoreUtils {
    /** Copies the picture at path into folder of the Pictures collection; null when it fails. */
    @JvmStatic
    fun saveImage(path: String?, displayName: String, folder: String): Uri? =
        path?.let { GallerySaveUtils.insertImage(it, displayName, folder) }
}
