package com.dralavo.storage.downloader

import com.dralavo.commonutil.system.RuntimeContext

/**
 * Downloads one file to a path through the DownloadManager, which it sets up on first use; [tag]
 * names the request there.
 */
object Downloader {

    @JvmStatic
    fun download(url: String, tag: Any?, path: String, callback: DownloadCallback<RequestResult<*>>?) {
        val manager = DownloadManager.getInstance()
        manager.init(RuntimeContext.getApplicationContext())
        @Suppress("UNCHECKED_CAST")
        manager.download(tag, url, path, callback as DownloadCallback<RequestResult<Any>>?)
    }
}
