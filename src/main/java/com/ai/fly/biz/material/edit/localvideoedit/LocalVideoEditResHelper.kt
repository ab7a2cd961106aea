package com.ai.fly.biz.material.edit.localvideoedit

import app.common.util.ZipUtils
import com.dralavo.storage.downloader.DownloadCallback
import com.dralavo.storage.downloader.Downloader
import com.dralavo.storage.downloader.RequestException
import com.dralavo.storage.downloader.RequestResult
import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Fetches a template's resource package for the local video edit screen: downloads the zip at the
 * url to zipPath, then unzips it into unzipDir.
 */
object LocalVideoEditResHelper {

    /**
     * Emits once, the download's result, after the unzip; progress goes to the callback's
     * onLoading. A failed download ends in its error, a failed unzip in an UnZipException.
     */
    @JvmStatic
    fun downloadResAndUnZip(url: String?, zipPath: String?, unzipDir: String?,
                            callback: DownloadCallback<RequestResult<*>?>): Observable<RequestResult<*>> {
        return Observable.create<RequestResult<*>> { emitter ->
            Downloader.download(url.orEmpty(), url, zipPath.orEmpty(), object : DownloadCallback<RequestResult<*>> {
                override fun onLoading(tag: Any?, result: RequestResult<*>?) {
                    callback.onLoading(tag, result)
                }

                override fun onSuccess(tag: Any?, result: RequestResult<*>?) {
                    emitter.onNext(result!!)
                    emitter.onComplete()
                }

                override fun onFailure(tag: Any?, result: RequestResult<*>?) {
                    emitter.tryOnError(result?.error ?: RequestException(-1, "download failed: $url"))
                }
            })
        }.observeOn(Schedulers.io()).map { result ->
            try {
                ZipUtils.unzip(zipPath, unzipDir)
            } catch (e: IOException) {
                throw UnZipException("unzip failed: $zipPath", e)
            }
            result
        }
    }
}
