/*
 * Caches config responses on disk with Java serialization, one file per bssCode in a config
 * subdirectory of the app cache dir. updateConfigs writes from a background CoroutinesTask.
 * getConfigs reads from one and reports through the callbacks, so a missing or unreadable cache
 * becomes an error. Both paths get their file from cacheFileFor, which needs the app context from
 * RuntimeInfo.
 */
package tv.athena.config.manager.data

import logging.AppLogger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import tv.athena.util.RuntimeInfo
import tv.athena.util.CacheDirUtil
import tv.athena.util.taskexecutor.CoroutinesTask

internal class ConfigCacheSource : ConfigSource {

    companion object {
        private var tag = "ConfigCacheSource"
        fun getTag() = tag
        private var cacheFileFormat = "config_%s.dat"
    }

    /**
     * Callers get no result from this call. writeCache catches only FileNotFoundException, so
     * other IOExceptions, and any error from cacheFileFor, reach onFailure and are only logged.
     */
    override fun updateConfigs(response: ConfigResponse) {
        CoroutinesTask { writeCache(response) }
            .onFailure { e -> AppLogger.error( getTag(),"",e) }.start()
    }


    override fun getConfigs(
        request: ConfigRequest,
        onResponse: (ConfigResponse) -> Unit,
        onError: ((Throwable?) -> Unit)?
    ) {
        // This try catches only errors thrown while building or starting the task. Errors inside
        // the task arrive through onFailure.
        try {
            CoroutinesTask { readCache(request.bssCode) }.onResult {
                // readCache returns null for any IOException, including a missing file, so a cache
                // miss arrives here as "cache is null". A ClassCastException from a stored object
                // of another type is not caught there and reaches onFailure instead.
                if (it == null) {
                    onError?.invoke(Exception("cache is null"))
                } else {
                    onResponse.invoke(it)
                }
            }.onFailure { e ->
                onError?.invoke(e)
            }.start()

        } catch (e: Exception) {
            onError?.invoke(e)
        }
    }


    private fun cacheFileFor(bssCode: String): File {
        // Throws if no app context is set on RuntimeInfo yet.
        val context = RuntimeInfo.getAppContext()
        val cacheDir = CacheDirUtil.getCacheDir(context)
        val file = File(cacheDir, "config").also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }

        // For example, bssCode "home" gives config_home.dat inside the config folder.
        val cacheName = String.format(cacheFileFormat, bssCode)
        return File(file, cacheName)
    }

    private fun readCache(bssCode: String): ConfigResponse? {
        var configResponse: ConfigResponse? = null
        var fileInputStream: FileInputStream? = null
        try {
            val file = cacheFileFor(bssCode)
            fileInputStream = FileInputStream(file)
            val objectInputStream = ObjectInputStream(fileInputStream)
            configResponse = objectInputStream.readObject() as ConfigResponse
        } catch (e: IOException) {
            AppLogger.log("config", "readCache error $e")
        } finally {
            fileInputStream?.close()
        }
        return configResponse
    }


    private fun writeCache(response: ConfigResponse) {
        var outputStream: FileOutputStream? = null
        var objectOutputStream: ObjectOutputStream? = null
        val file = cacheFileFor(response.bssCode)
        try {
            outputStream = FileOutputStream(file)
            objectOutputStream = ObjectOutputStream(
                outputStream
            )
            objectOutputStream.writeObject(response)
        } catch (e: FileNotFoundException) {
            AppLogger.log("config", "saveCache error $e")
        } finally {
            outputStream?.close()
            objectOutputStream?.close()
        }
    }

}
