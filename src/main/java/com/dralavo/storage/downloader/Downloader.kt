package com.dralavo.storage.downloader

/**
 * Downloads one file to a path through the DownloadManager; [tag] names the request there.
 */
object Downloader {

    @JvmStatic
    fun download(url: String, tag: Any?, path: String, callback: DownloadCallback<RequestResult<*>>?) {
        @Suppress("UNCHECKED_CAST")
        DownloadManager.getInstance().download(tag, url, path, callback as DownloadCallback<RequestResult<Any>>?)
    }
}
