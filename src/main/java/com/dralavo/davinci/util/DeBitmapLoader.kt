/*
 * Downloads each URL asynchronously with OkHttp into a cache file named by the MD5 hash of the
 * URL. download registers the call under its URL in downloading and under the caller's key in
 * callsByKey; finish removes it from both once the call ends. cancel clears one key's calls, and
 * clearCache clears all of them and deletes the cache files. Every method that touches the two
 * maps is synchronized on this object, because the OkHttp callbacks run on its own threads.
 * Results are posted to the main thread.
 */
package com.dralavo.davinci.util

import android.app.Application
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Downloads the editor's pictures (backgrounds, masks, stickers) into a cache folder, one file per
 * URL, and tells which URLs are cached or still downloading. Callbacks come on the main thread;
 * the downloads a key started are cancelled together.
 */
object DeBitmapLoader {

    /**
     * Each method is called on the main thread; onProgress comes only once, with 100, right before
     * onSuccess.
     */
    interface DownloadCallback {
        fun onProgress(url: String, progress: Int)

        fun onFail(url: String, e: Exception)

        fun onSuccess(url: String, filepath: String)
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The most recent call for each URL; isDownloading reads this map.
     */
    private val downloading = HashMap<String, Call>()
    /**
     * Calls grouped by the key that started them, so cancel can stop them as a group.
     */
    private val callsByKey = HashMap<Int, MutableList<Call>>()
    /**
     * Null until init runs; getCacheFile throws until then.
     */
    private var cacheDir: File? = null

    @JvmStatic
    fun init(application: Application, dir: File) {
        cacheDir = dir
    }

    fun getCacheFile(url: String): File {
        // The 16 digest bytes are written as two hex digits each, giving a 32-character file name
        // that stays the same for the same URL.
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(cacheDir ?: throw IllegalStateException("DeBitmapLoader.init has not been called"), name)
    }

    /**
     * Returns false rather than throwing when init has not run or the URL is null.
     */
    fun isCached(url: String?): Boolean = url != null && cacheDir != null && getCacheFile(url).exists()

    fun isDownloaded(url: String?): Boolean = isCached(url)

    @Synchronized
    fun isDownloading(url: String?): Boolean = url != null && downloading.containsKey(url)

    @Synchronized
    fun download(key: Int, url: String, callback: DownloadCallback) {
        val target = getCacheFile(url)
        val call = client.newCall(Request.Builder().url(url).build())
        // Registered under the lock before enqueue, and finish also takes the lock, so a fast
        // reply cannot finish the call before it is recorded.
        downloading[url] = call
        callsByKey.getOrPut(key) { ArrayList() }.add(call)
        call.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                finish(key, url, call)
                mainHandler.post { callback.onFail(url, e) }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                try {
                    response.use {
                        // Any non-2xx status is a failure and reaches the catch below.
                        if (!it.isSuccessful) throw IOException("HTTP ${it.code()} for $url")
                        val body = it.body() ?: throw IOException("No body for $url")
                        target.parentFile?.mkdirs()
                        // Written under a temporary name first, so a broken download is never
                        // taken for a cached file.
                        val part = File(target.path + ".part")
                        part.outputStream().use { out -> body.byteStream().copyTo(out) }
                        // The finished file takes the cache name only after the copy has
                        // completed.
                        if (!part.renameTo(target)) throw IOException("Can't write $target")
                    }
                    // The call is removed from the maps before the callback runs, so isDownloading
                    // is false by the time onSuccess arrives.
                    finish(key, url, call)
                    mainHandler.post {
                        callback.onProgress(url, 100)
                        callback.onSuccess(url, target.absolutePath)
                    }
                } catch (e: Exception) {
                    // HTTP errors, a missing body and write errors all end here, reported as
                    // onFail.
                    finish(key, url, call)
                    mainHandler.post { callback.onFail(url, e) }
                }
            }
        })
    }

    @Synchronized
    private fun finish(key: Int, url: String, call: Call) {
        // A later download of the same URL replaces this entry; the identity check keeps an older
        // call from removing the newer call's entry.
        if (downloading[url] === call) downloading.remove(url)
        callsByKey[key]?.remove(call)
    }

    @Synchronized
    fun cancel(key: Int) {
        // OkHttp reports a cancelled call through onFailure, so its callback still gets onFail,
        // and finish then finds nothing left to remove.
        callsByKey.remove(key)?.forEach { call ->
            call.cancel()
            downloading.values.remove(call)
        }
    }

    /**
     * Cancels every download and deletes the cached files.
     */
    @Synchronized
    fun clearCache() {
        // A copy of the keys is iterated because cancel removes entries from callsByKey; the call
        // to the synchronized cancel re-enters a lock this thread already holds.
        callsByKey.keys.toList().forEach { cancel(it) }
        cacheDir?.listFiles()?.forEach { it.delete() }
    }
}
