package com.dralavo.venus

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService
import com.dralavo.log.Logger
import com.dralavo.storage.downloader.util.DownloadUtils
import com.dralavo.storage.downloader.util.NetworkConfig
import com.dralavo.venus.bean.VenusLoadError
import com.dralavo.venus.bean.VenusModelBean
import com.dralavo.venus.bean.VenusModelResponse
import com.dralavo.venus.unzip.VenusUnzipper
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import tv.athena.core.axis.Axis
import venus.resource.VenusResourceListener
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the venus models current: asks the server for the model config of version 3.0.0
 * (updateVenusModelConfig), keeps each model's address in modelPathMap, fetches and unpacks each
 * model's zip under files/venus, and syncs again when a network comes up that has not synced yet.
 * updatingFlag is set while models are fetched after a config; readyFlag once all are unpacked.
 * Axis hands it out as the VenusResourceService: startLoad tells the registered listeners on the
 * main thread when each asked model type is unpacked or fails.
 */
class VenusResourceServiceImpl(
    val context: Context,
    private val configLoader: () -> VenusModelResponse = ::loadVenusModelConfig
) : VenusResourceService {

    var requestStartTime = SystemClock.elapsedRealtime()
    val readyFlag = AtomicBoolean(false)
    val updatingFlag = AtomicBoolean(false)
    val modelPathMap: MutableMap<String, String> = ConcurrentHashMap()

    /** The model addresses after each config, for whoever waits on the models. */
    val modelUpdates = MutableLiveData<Map<String, String>>()

    @Volatile
    var wifiConnected = false
    @Volatile
    var mobileConnected = false
    private var wifiSynced = false
    private var mobileSynced = false

    private var sync: Disposable? = null
    private val preparing = AtomicInteger(0)
    private val downloads = CompositeDisposable()
    private var networkCallback: VenusNetworkCallback? = null
    private val resourceListeners = CopyOnWriteArraySet<VenusResourceListener>()
    private val loadListeners = CopyOnWriteArraySet<VenusLoadListener>()
    /** The model types that startLoad asked for and whose files are not unpacked yet. */
    private val waiting: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The model addresses being fetched now: a second ask waits for the same download. */
    private val fetching: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Syncs once now, then again when a network comes up that has not synced yet. */
    fun init() {
        startSync()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val callback = VenusNetworkCallback(this)
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .registerDefaultNetworkCallback(callback)
            networkCallback = callback
        }
    }

    fun isWifiSyncedSuccess() = wifiSynced

    fun isMobileSyncedSuccess() = mobileSynced

    fun hasActiveSync() = sync?.isDisposed == false

    /** updateVenusModelConfig: a config with a code of 0 or more counts as a sync of the network now up. */
    fun startSync() {
        requestStartTime = SystemClock.elapsedRealtime()
        sync = Observable.fromCallable(configLoader)
            .subscribeOn(Schedulers.io())
            .map(VenusModelResponseHandler(this))
            .onErrorReturn(VenusModelErrorHandler(this))
            .subscribe { success ->
                if (success) {
                    VenusReporter.report(SystemClock.elapsedRealtime() - requestStartTime, "3.0.0", "0")
                    if (wifiConnected) wifiSynced = true
                    if (mobileConnected) mobileSynced = true
                    checkReady()
                }
            }
    }

    /**
     * Fetches and unpacks the model zip at this address into files/venus/<zip name>, unless it is
     * unpacked there already; a null or empty address is skipped.
     */
    fun prepareModel(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val name = url.substringBefore('?').substringAfterLast('/')
        val dir = modelDir(url)
        if (dir.list()?.isNotEmpty() == true || !fetching.add(url)) {
            return
        }
        dir.parentFile?.mkdirs()
        val zip = File(dir.parentFile, "$name.tmp").path
        val part = File(dir.parentFile, "$name.part")
        preparing.incrementAndGet()
        downloads.add(Observable.fromCallable {
                DownloadUtils.init()
                val request = Request.Builder().url(url).build()
                NetworkConfig.getInstance().client.newCall(request).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        throw IOException("download failed: ${response.code()}")
                    }
                    File(zip).outputStream().use { body.byteStream().copyTo(it) }
                }
                part.deleteRecursively()
                VenusUnzipper.unzip(zip, part.path)
                File(zip).delete()
                dir.deleteRecursively()
                if (!part.renameTo(dir)) {
                    throw IOException("move failed: ${dir.path}")
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                fetching.remove(url)
                preparing.decrementAndGet()
                checkReady()
                notifyLoaded()
            }, { error ->
                fetching.remove(url)
                preparing.decrementAndGet()
                dir.deleteRecursively()
                Logger.error("VenusResourceServiceImpl", error, "prepareModel fail $url")
                failWaiting(error) { modelPathMap[it] == url }
            }))
    }

    /** The folder that the model zip at this address unpacks into. */
    fun modelDir(url: String) =
        File(File(context.filesDir, "venus"), url.substringBefore('?').substringAfterLast('/').removeSuffix(".zip"))

    fun notifyModelUpdated() {
        modelUpdates.postValue(HashMap(modelPathMap))
        notifyLoaded()
        failWaiting(IOException("no venus model offered")) { modelPathMap[it] == null }
    }

    override fun getVenusModelHadLoadList(vararg modelTypes: String): HashMap<String, Array<String>>? {
        val loaded = HashMap<String, Array<String>>()
        for (modelType in modelTypes) {
            modelFiles(modelType)?.let { loaded[modelType] = it }
        }
        return loaded
    }

    override fun getVenusModelBean(modelType: String): VenusModelBean? {
        val url = modelPathMap[modelType] ?: return null
        return modelFiles(modelType)?.let { VenusModelBean(modelType, modelDir(url).path) }
    }

    /** The unpacked files of the model of this type, null while there are none. */
    private fun modelFiles(modelType: String): Array<String>? {
        val url = modelPathMap[modelType] ?: return null
        val files = modelDir(url).listFiles()?.map { it.path }?.sorted()
        return if (files.isNullOrEmpty()) null else files.toTypedArray()
    }

    override fun register(listener: VenusResourceListener) {
        resourceListeners.add(listener)
    }

    override fun register(listener: VenusLoadListener) {
        loadListeners.add(listener)
    }

    override fun unRegister(listener: VenusLoadListener) {
        loadListeners.remove(listener)
    }

    /** Fetches the asked models whose address is known; without one, the config is asked again. */
    override fun startLoad(vararg modelTypes: String) {
        waiting.addAll(modelTypes)
        modelTypes.forEach { modelPathMap[it]?.let(::prepareModel) }
        if (modelTypes.any { modelPathMap[it] == null } && !hasActiveSync()) {
            startSync()
        }
        notifyLoaded()
    }

    /** Tells the listeners of each waiting model type whose files are unpacked now. */
    private fun notifyLoaded() {
        for (modelType in waiting.toList()) {
            val files = modelFiles(modelType) ?: continue
            if (!waiting.remove(modelType)) continue
            mainHandler.post {
                resourceListeners.filter { it.validModelTypeList()?.contains(modelType) == true }
                    .forEach { it.onSingleVenusSuccess(modelType, files) }
                loadListeners.filter { it.validModelTypeList().contains(modelType) }
                    .forEach { it.onSingleVenusSuccess(modelType, files) }
            }
        }
    }

    /** Tells the listeners of each waiting model type that matches that it failed. */
    fun failWaiting(error: Throwable, matches: (String) -> Boolean = { true }) {
        for (modelType in waiting.filter(matches)) {
            if (!waiting.remove(modelType)) continue
            mainHandler.post {
                resourceListeners.filter { it.validModelTypeList()?.contains(modelType) == true }
                    .forEach { it.onSingleVenusFail(modelType, error) }
                loadListeners.filter { it.validModelTypeList().contains(modelType) }
                    .forEach { it.onSingleVenusFail(modelType, error, VenusLoadError(-1, error.message)) }
            }
        }
    }

    private fun checkReady() {
        if (preparing.get() == 0 && updatingFlag.compareAndSet(true, false)) {
            readyFlag.set(true)
        }
    }

    override fun onDestroy() {
        sync?.dispose()
        downloads.clear()
        networkCallback?.let {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
    }
}

internal interface VenusModelApi {
    @GET("index.php?r=venus/modelConfig")
    fun getConfig(@Query("version") version: String): Call<VenusModelResponse>
}

/** Asks the PHP server for the venus model config. */
internal fun loadVenusModelConfig(): VenusModelResponse {
    val retrofit = Axis.getService(CommonService::class.java)?.getRetrofit(ServerApiType.PHP)
        ?: throw IllegalStateException("no CommonService")
    return retrofit.create(VenusModelApi::class.java).getConfig("3.0.0").execute().body()
        ?: throw IOException("empty venus model config")
}
