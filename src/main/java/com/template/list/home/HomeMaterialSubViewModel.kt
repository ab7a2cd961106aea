/*
 * Fetches pages of material items from a home service and publishes them to a view through
 * LiveData and observable flags, and writes cacheable data to a cache file as gzipped JSON.
 * getFirstPage resets the page, bumps loadGeneration and calls getMaterialList, whose callback
 * ignores any result started before the latest reset. The isLoading flag lets only one request run
 * at a time, and the callback clears it. Callers move to the next page with pagePlusOne and pass
 * the returned number to getMaterialList. Both save methods return an Observable that emits one
 * Boolean and then completes.
 */
package com.template.list.home

import android.annotation.SuppressLint
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.ai.fly.material.home.MaterialHomeService
import com.ai.fly.material.home.bean.GetMaterialListRsp
import com.google.gson.JsonParseException
import com.dralavo.arch.repository.DataFrom
import com.dralavo.arch.viewmodel.BaseViewModel
import com.template.util.AppCacheFileUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import lib.app.common.stat.report.StatReporter
import lib.arch.core.callback.CallResult
import lib.arch.core.callback.ResultCallback
import lib.arch.core.fetch.DataResult
import lib.util.cache.data.bean.CacheableData
import lib.util.common.FileUtil
import lib.util.common.JsonUtils
import lib.util.common.storage.cache.GsonFileCache
import lib.util.common.log.Logger as FetchLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.zip.GZIPOutputStream
import tv.athena.core.axis.Axis
import platform.log.kit.api.Logger

class HomeMaterialSubViewModel : BaseViewModel() {
    /**
     * Set to 1 by getFirstPage and advanced by pagePlusOne; getMaterialList reads its page
     * parameter, not this field.
     */
    var page = 1
    var pageNum = 10
    /**
     * Must be set before getMaterialList runs, because the call site uses type!! and throws on
     * null.
     */
    var type : String? = null
    /**
     * When true, a failed first page leaves firstPageDateError and firstPageDateExist unchanged;
     * hasHeader also returns this value.
     */
    var isDefaultType = false
    val remainingItemThreshold = 10
    var isFirstPage = true
    /**
     * Changed only when a response succeeds with code 1.
     */
    var isLastPage = false

    private val mHomeService by lazy {
        Axis.getService(MaterialHomeService::class.java)
    }

    var from = 0

    val materialListLd by lazy {
        MutableLiveData<GetMaterialListRsp.Data>()
    }

    /**
     * Set to true only when page 1 returns a non-empty list, and never set back to false in this
     * class.
     */
    val haveData by lazy {
        MutableLiveData<Boolean>(false)
    }

    /**
     * Becomes true after a failed first page or after any response with code 1, and is never reset
     * here.
     */
    val firstLoadSuccessOf by lazy {
        ObservableField<Boolean>().apply {
            set(false)
        }
    }

    /**
     * Starts true and becomes false only when page 1 succeeds with an empty list.
     */
    val firstPageDateExist by lazy {
        ObservableField<Boolean>().apply {
            set(true)
        }
    }

    val firstPageDateError by lazy {
        ObservableField<Boolean>().apply {
            set(false)
        }
    }

    private var isLoading = false
    /**
     * Each callback captures this value when its request starts; a later getFirstPage increments
     * it, so the older callback sees a mismatch and does nothing.
     */
    private var loadGeneration = 0

    fun getFirstPage() {
        page = 1
        // Clears isLoading so a refresh can start even while an older request is still in flight;
        // that older callback returns early at the generation check and does not touch the flag.
        isLoading = false
        loadGeneration++
        getMaterialList(1)
    }

    @SuppressLint("CheckResult")
    fun getMaterialList(page: Int) {
        // A call made while another request is loading is dropped, not queued.
        if (isLoading) return
        isLoading = true
        val generation = loadGeneration

        val getMaterialListCall = mHomeService?.getMaterialList(page, pageNum, type!!, "")
        newCall(
            getMaterialListCall,
            object : ResultCallback<DataResult<GetMaterialListRsp>>() {
                override fun onCallback(result: CallResult<DataResult<GetMaterialListRsp>>) {
                    if (generation != loadGeneration) return

                    // A null body or a body carrying an error counts as failure.
                    if (result.body == null || result.body?.error != null) {
                        Logger.info(TAG, "getMaterialList error " + result.status + ", type: " + type)
                        // Only errors from network data are sent to the stat reporter; errors from
                        // other sources are only logged.
                        if (result.body?.from == DataFrom.NET) {
                            reportGetMaterialListError(result.body?.error?.localizedMessage, type)
                        }

                        // A failed page 1 sets an empty list and marks the first load as finished,
                        // while a failed later page sets null.
                        if (page == 1) {
                            if (!isDefaultType) {
                                firstPageDateError.set(true)
                                firstPageDateExist.set(true)
                            }
                            // setValue, unlike postValue, must be called on the main thread.
                            materialListLd.value = GetMaterialListRsp.Data().apply {
                                list = arrayListOf()
                            }

                            firstLoadSuccessOf.set(true)
                            isFirstPage = true
                        } else if (page > 1) {
                            materialListLd.value = null
                            isFirstPage = false
                        }
                        isLoading = false
                        return
                    }

                    Logger.info(
                        TAG,
                        "getMaterialList success totalCount: ${result.body?.value?.data?.totalCount}, totalPageCount: ${result.body?.value?.data?.totalPageCount}, lisSize: ${result.body?.value?.data?.list?.size}, page: $page, type: $type"
                    )
                    // Only code 1 counts as success. Any other code skips every LiveData and flag
                    // update and only clears isLoading below.
                    if (result.body?.value != null && result.body?.value?.code == 1) {
                        // postValue delivers later on the main thread, so the synchronous haveData
                        // update below can reach observers before this list does.
                        materialListLd.postValue(result.body?.value?.data)

                        if (firstLoadSuccessOf.get() == false) {
                            firstLoadSuccessOf.set(true)
                        }

                        if (page == 1) {
                            if ((result.body?.value?.data?.list?.size ?: 0) > 0) {
                                firstPageDateExist.set(true)
                                haveData.value = true
                            } else {
                                firstPageDateExist.set(false)
                            }

                            if (firstPageDateError.get() == true) {
                                firstPageDateError.set(false)
                            }
                            isFirstPage = true
                            // Page 1 uses equality: a totalPageCount of 1 gives true, and a
                            // missing count becomes 0, which gives false.
                            isLastPage = page == (result.body?.value?.data?.totalPageCount ?: 0)
                        } else {
                            isFirstPage = false
                            // Later pages use >=, so page 3 with totalPageCount 2 is last, and a
                            // missing count (0) marks any page above 1 as last.
                            isLastPage =
                                page >= (result.body?.value?.data?.totalPageCount ?: 0)
                        }
                    }

                    isLoading = false
                }
            })
    }

    fun pagePlusOne(): Int {
        return ++page
    }

    fun hasHeader(): Boolean {
        return isDefaultType
    }

    /**
     * key1 holds the message, or "" when it is null. key2 holds the type. key3 is added only when
     * the message is longer than 50 characters; for an 80-character message, it holds the first
     * 50.
     */
    private fun reportGetMaterialListError(errorMessage: String?, error_type: String?) {
        // 数据流报错日志
        val map = HashMap<String, String>()
        map["key1"] = errorMessage ?: ""
        map["key2"] = error_type ?: ""
        if ((errorMessage?.length ?: 0 > 50)) {
            map["key3"] = errorMessage?.substring(0, 50).toString()
        }
        StatReporter.getInstance()
            .onEvent(
                "20000",
                "0099",
                map
            )
    }


    /**
     * Emits one value and completes. A type mismatch or an IOException emits false.
     */
    fun saveToCache(data: CacheableData, mClass: Class<CacheableData>, mCacheKey: String): Observable<Boolean> {

        // Observable.create is lazy, so the check and the write run on each subscription, on the
        // subscriber's thread.
        return Observable.create(ObservableOnSubscribe<Boolean> {
            if (!mClass.isInstance(data)) {
                FetchLogger.log(
                    "FetchGsonCachedData",
                    "%s Type not equal! Except: %s But %s",
                    mCacheKey,
                    mClass,
                    data.javaClass
                )
                it.onNext(false)
                it.onComplete()
                return@ObservableOnSubscribe
            }
            var ops: OutputStreamWriter? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                val cacheDir: File =
                    AppCacheFileUtil.CacheFileType.SIMPLE_CACHE_CACHE.cacheDir()
                Logger.info(TAG, "cacheDir: $cacheDir")
                // The file is named by mCacheKey inside the cache directory and replaces any
                // earlier file with that name.
                fileOutputStream = FileOutputStream(File(cacheDir, mCacheKey))
                // Stream chain from outside in: writer, then gzip, then buffer, then file; Gson
                // writes through the writer.
                ops =
                    OutputStreamWriter(GZIPOutputStream(BufferedOutputStream(fileOutputStream)))
                JsonUtils.gson.toJson(data, ops)
                ops.flush()
                it.onNext(true)
            } catch (ex: IOException) {
                FetchLogger.log(
                    "FetchGsonCachedData",
                    "%s SaveToCache Failed %s",
                    mCacheKey,
                    ex
                )
                it.onNext(false)
            } finally {
                // Closing ops closes the whole chain and finishes the gzip stream. The separate
                // close of fileOutputStream handles a failure that happens before ops is created.
                FileUtil.closeSilently(ops)
                FileUtil.closeSilently(fileOutputStream)
            }
            // Exceptions other than IOException skip this line; the streams still close in
            // finally, and Observable.create sends the exception to subscribers as an error.
            it.onComplete()
        })

    }


    /**
     * Emits true or false and completes. An IOException or JsonParseException gives false.
     * Any other exception reaches subscribers as an error through Observable.create.
     */
    fun saveToCache2(data: CacheableData, mClass: Class<CacheableData>, mCacheKey: String): Observable<Boolean> {
        // Same type check as saveToCache, but the write itself is handed to a GsonFileCache built
        // from mCacheKey and mClass.
        return Observable.create<Boolean> {
            if (!mClass.isInstance(data)) {
                FetchLogger.log(
                    "FetchGsonCachedData",
                    "%s Type not equal! Except: %s But %s",
                    mCacheKey,
                    mClass,
                    data.javaClass
                )
                it.onNext(false)
                it.onComplete()
                return@create
            }
            try {
                val cast = GsonFileCache<CacheableData>(mCacheKey, mClass)
                cast.save(data)
                it.onNext(true)
            } catch (ex: IOException) {
                FetchLogger.log(
                    "FetchGsonCachedData",
                    "IOExceptionSaveToCache Failed %s",
                    mCacheKey,
                    ex
                )
                it.onNext(false)
            } catch (ex: JsonParseException) {
                FetchLogger.log(
                    "FetchGsonCachedData",
                    "JsonParseException SaveToCache Failed %s",
                    mCacheKey,
                    ex
                )
                it.onNext(false)
            }
            it.onComplete()
        }
    }


    companion object {
        /**
         * Tag used by the Logger.info calls in this class.
         */
        const val TAG = "HomeMaterialSubViewModel"
        const val CACHE_KEY = "getMaterialList"
        const val CACHE_KEY_V2 =  "getMaterialListV2"
    }
}
