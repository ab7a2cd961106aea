/*
 * Finishes a save started by HoliJsApiModule: a failed download is logged, and a successful one is
 * logged and announced to the media gallery.
 */
package com.ixlevia.edit.holi

import android.content.Context
import lib.common.download.core.DownloadCallback
import lib.common.download.core.DownloadResult
import lib.common.log.Logger
import lib.media.gallery.util.GalleryUtil
import java.io.File

class SaveFileCallback(
    private val file: File,
    private val context: Context
) : DownloadCallback<DownloadResult<*>?> {

    override fun onFailure(tag: Any?, result: DownloadResult<*>?) {
        Logger.error(HoliJsApiModule.TAG, result?.error, "saveFile.fail:${file.absolutePath}")
    }

    override fun onSuccess(tag: Any?, result: DownloadResult<*>?) {
        Logger.debug(HoliJsApiModule.TAG, "saveFile.success:${file.absolutePath}")
        // Makes the new file visible to gallery apps.
        GalleryUtil.notifyGallery(context, file)
    }
}
