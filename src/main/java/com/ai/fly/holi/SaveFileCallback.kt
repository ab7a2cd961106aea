/*
 * Receives the Downloader outcome for one target file. A failure is logged with the request error.
 * A success is logged, and the file is passed to MediaScanner.scan with the context given at
 * construction.
 */
package com.ai.fly.holi

import android.content.Context

import com.ai.fly.utils.MediaScanner
import com.dralavo.log.Logger as GourdLog
import com.dralavo.storage.downloader.DownloadCallback
import com.dralavo.storage.downloader.RequestResult

import java.io.File

class SaveFileCallback(val file: File, private val context: Context) : DownloadCallback<RequestResult<*>> {

    override fun onFailure(tag: Any?, result: RequestResult<*>?) {
        GourdLog.error(HoliJsApiModule.TAG, result?.error, "saveFile.fail:${file.absolutePath}")
    }

    override fun onSuccess(tag: Any?, result: RequestResult<*>?) {
        GourdLog.info(HoliJsApiModule.TAG, "saveFile.success:${file.absolutePath}")
        MediaScanner.scan(context, file)
    }

}
