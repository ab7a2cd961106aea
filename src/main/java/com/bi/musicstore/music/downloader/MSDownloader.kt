/*
 * Downloads a music item's audio file, first fetching its beat config file when the item has a
 * beat config url, and reports each state change by posting MSDownloadStateChangedEvent through
 * Sly. download works out the local music path and then either calls downloadBeatConfig, whose
 * success starts downloadMusic, or calls downloadMusic directly. The MusicItem is the shared
 * state: each callback writes its state, musicProgress or paths before the event is posted.
 * cancelDownload passes only the music url to ImageDownloader.cancel.
 */
package com.bi.musicstore.music.downloader

import app.klog.api.KLog
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicStoreAPI
import com.bi.musicstore.music.utils.MusicStoreUtils
import g.r.v.a.CallbackDefaults
import g.r.v.a.DownloadCallback
import g.r.v.a.DownloadResult
import g.r.v.a.ImageDownloader
import io.reactivex.disposables.Disposable
import tv.athena.core.sly.Sly

object MSDownloader {
    private const val TAG = "MSDownloader"

    /**
     * Needs musicPath to be set already, which download does before any path reaches this method.
     * The music url is passed as both of the first two arguments.
     */
    private fun downloadMusic(musicItem: MusicItem) {
        val musicUrl = musicItem.musicUrl
        ImageDownloader.download(musicUrl, musicUrl, musicItem.musicPath, object : DownloadCallback<DownloadResult<*>> {

            override fun onLoading(requestTag: Any?, entity: DownloadResult<*>?) {
                CallbackDefaults.onLoading(this, requestTag, entity)
                entity?.let {
                    // Percentage from the byte counts, e.g. currentSize 512 of totalSize 2048
                    // gives 0.25 * 100 = 25.
                    val progress = (it.currentSize * 1.0f / it.totalSize * 100).toInt()

                    KLog.debugFormat(TAG, "startDownloadMusic progress = %s", progress)
                    musicItem.state = MusicStoreAPI.DownLoadState.DOWNLOADING
                    musicItem.musicProgress = progress
                    Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
                }
            }

            override fun onSuccess(requestTag: Any?, entity: DownloadResult<*>?) {
                KLog.info(TAG, "startDownloadMusic music download success!")
                musicItem.state = MusicStoreAPI.DownLoadState.FINISH
                Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
            }

            override fun onFailure(requestTag: Any?, entity: DownloadResult<*>?) {
                KLog.debugFormatNoThrow(TAG, "startDownloadMusic onErrorResponse = %s", entity?.error.toString())
                musicItem.state = MusicStoreAPI.DownLoadState.ERROR
                Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
            }

            override fun onSubscribe(requestTag: Any?, disposable: Disposable) {
                CallbackDefaults.onSubscribe(this, requestTag, disposable)
                // Resets the item to NORMAL with progress 0 when the request is subscribed,
                // replacing the DOWNLOADING state that download set without posting an event.
                musicItem.state = MusicStoreAPI.DownLoadState.NORMAL
                musicItem.musicProgress = 0
                Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
            }
        })
    }

    /**
     * If the beat config path can't be built, this falls back to the music download alone. A beat
     * config failure marks the item ERROR, and the music download is then not started.
     */
    private fun downloadBeatConfig(musicItem: MusicItem) {
        KLog.info(TAG, "startDownloadBeatConfig $musicItem")
        if (musicItem.beatConfigUrl.isNullOrEmpty().not()) {
            val fileName = getBeatName(musicItem.beatConfigUrl!!, musicItem.name!!)
            try {
                // The catch also covers the IllegalArgumentException that checkedFileName throws
                // for a name with ".." segments.
                musicItem.beatConfigPath = MusicStoreUtils.getDownloadDir("beatConfig", checkedFileName(fileName))
            } catch (e: Exception) {
                KLog.debugWithThrowable(TAG, "startDownloadBeatConfig Can't create data dir", e)
                downloadMusic(musicItem)
                return
            }
            val beatConfigUrl = musicItem.beatConfigUrl
            ImageDownloader.download(beatConfigUrl, beatConfigUrl, musicItem.beatConfigPath, object : DownloadCallback<DownloadResult<*>> {

                override fun onLoading(requestTag: Any?, entity: DownloadResult<*>?) {
                    CallbackDefaults.onLoading(this, requestTag, entity)
                    entity?.let {
                        val progress = (it.currentSize * 1.0f / it.totalSize * 100).toInt()

                        KLog.debugFormat(TAG, "startDownloadMusic progress = %s", progress)
                        musicItem.state = MusicStoreAPI.DownLoadState.DOWNLOADING
                        // Beat config progress goes into musicProgress, so observers see it climb
                        // and then restart at 0 when the music download's onSubscribe fires.
                        musicItem.musicProgress = progress
                        Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
                    }
                }

                override fun onSuccess(requestTag: Any?, entity: DownloadResult<*>?) {
                    KLog.info(TAG, "startDownloadBeatConfig beat config download success!")
                    // Chaining here means the music download starts only after the beat config is
                    // saved.
                    downloadMusic(musicItem)
                }

                override fun onFailure(requestTag: Any?, entity: DownloadResult<*>?) {
                    KLog.debugFormatNoThrow(TAG, "startDownloadMusic onErrorResponse = %s", entity?.error.toString())
                    musicItem.state = MusicStoreAPI.DownLoadState.ERROR
                    Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
                }

                override fun onSubscribe(requestTag: Any?, disposable: Disposable) {
                    CallbackDefaults.onSubscribe(this, requestTag, disposable)
                    musicItem.state = MusicStoreAPI.DownLoadState.NORMAL
                    musicItem.musicProgress = 0
                    Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
                }

            })
        } else {
            downloadMusic(musicItem)
        }
    }

    // Rejects names with ".." segments so the file stays inside the download directory
    private fun checkedFileName(fileName: String): String {
        // Splits on both slash kinds, so "a/../b" gives the segments a, .., b and is rejected,
        // while "/x/y" gives "", x, y and passes.
        require(fileName.split('/', '\\').none { it == ".." }) { "Invalid file name: $fileName" }
        return fileName
    }

    // Uses the part after the first '/' of the url, else the name (or current time) with ".rs"
    private fun getBeatName(url: String, name: String?): String {
        var fileName = if (url.indexOf("/") != -1) {
            url.subSequence(url.indexOf("/") + 1, url.length) as String
        } else {
            "${name ?: (System.currentTimeMillis().toString())}.rs"
        }
        if (!fileName.contains(".")) {
            fileName += ".rs"
        }
        return fileName
    }

    // Uses the part after the first '/' of the url, else the name (or current time) with ".mp3"
    private fun getMusicName(url: String, name: String?): String {
        // For "songs/track" this takes "track" and appends ".mp3". A url with no '/' and a null
        // name gives the current millis plus ".mp3".
        var fileName = if (url.indexOf("/") != -1) {
            url.subSequence(url.indexOf("/") + 1, url.length) as String
        } else {
            "${name ?: (System.currentTimeMillis().toString())}.mp3"
        }
        if (!fileName.contains(".")) {
            fileName += ".mp3"
        }
        return fileName
    }

    /**
     * Entry point. An empty or null music url, or a path that can't be built, ends at once with
     * ERROR and one posted event.
     */
    fun download(musicItem: MusicItem) {
        val musicUrl = musicItem.musicUrl
        if (musicUrl.isNullOrEmpty()) {
            KLog.wtfQuiet(TAG, "startDownloadMusic url is null musicItem: $musicItem")
            musicItem.state = MusicStoreAPI.DownLoadState.ERROR
            Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
            return
        }
        val fileName = getMusicName(musicUrl, musicItem.name)
        try {
            musicItem.musicPath = MusicStoreUtils.getDownloadDir("musicstore", checkedFileName(fileName))
        } catch (e: Exception) {
            KLog.debugWithThrowable(TAG, "startDownloadMusic Can't create data dir", e)
            musicItem.state = MusicStoreAPI.DownLoadState.ERROR
            Sly.postMessage(MSDownloadStateChangedEvent(musicItem))
            return
        }

        // These values are set without posting an event, and the first download callback
        // overwrites them.
        musicItem.musicProgress = 0
        musicItem.state = MusicStoreAPI.DownLoadState.DOWNLOADING
        if (musicItem.beatConfigUrl.isNullOrEmpty().not()) {
            // The music path is already set at this point, so a fallback from downloadBeatConfig
            // to downloadMusic has a target file.
            downloadBeatConfig(musicItem)

        } else {
            downloadMusic(musicItem)
        }
    }

    fun cancelDownload(musicItem: MusicItem?) {
        // A null item or a null url does nothing. Only the music url is cancelled.
        musicItem?.musicUrl?.let { musicUrl ->
            ImageDownloader.cancel(musicUrl)
        }
    }
}
