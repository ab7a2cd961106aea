/*
 * Loads effect categories from a URL through EffectRepository, turns them into local items whose
 * download state comes from zip files already on disk, and publishes the results through LiveData.
 * setSource or reloadIfIdle starts performLoadEffectData, which fetches, converts, adds an
 * optional debug item and prepares sticker items on an io thread, then replaces categories and
 * sets loadState on the main thread. prepareLocalEffect unzips downloaded items and reports each
 * one through updatedItem. leaveTab stores a Parcelable per category, cancels work in flight and
 * resets item states. Items are changed on io threads, while categories and LiveData values are
 * set on the main thread.
 */
package com.bi.minivideo.main.camera.edit.viewmodel

import android.app.Application
import android.os.Looper
import android.os.Parcelable
import android.util.ArrayMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.bi.basesdk.util.ZipUtils
import com.bi.minivideo.main.R
import com.bi.minivideo.main.camera.edit.model.EffectCategory
import com.bi.minivideo.main.camera.edit.model.EffectItem
import com.bi.minivideo.main.camera.edit.model.EffectItemExtJson
import com.bi.minivideo.main.camera.edit.model.LocalEffectCategory
import com.bi.minivideo.main.camera.edit.model.LocalEffectItem
import com.bi.minivideo.main.camera.edit.model.StickerGroupExpandJson
import com.bi.minivideo.main.camera.edit.repo.EffectRepository
import com.bi.minivideo.utils.DeviceUtils
import com.google.common.io.Files
import com.yy.mobile.util.MD5Utils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import storage.EffectStorage
import java.io.File

class EffectBrushViewModel(context: Application) : AndroidViewModel(context) {

    companion object {
        private const val TAG = "EffectBrushViewModel"
    }

    /**
     * The code sets 1 when a load starts, 4 on a non-empty result, 5 with a string resource when
     * the result is empty or fails, and 0 when leaveTab cancels a running load.
     */
    val loadState = MutableLiveData<LoadState>()
    private var loadDisposable: Disposable? = null
    private var effectUrl: String = ""
    /**
     * categoryIndex is only used here for the same-source check and in log messages.
     */
    private var categoryIndex = 0

    /**
     * Holds the prepareLocalEffect subscriptions; leaveTab replaces it after disposing, because a
     * disposed CompositeDisposable immediately disposes anything added to it later.
     */
    private var disposables = CompositeDisposable()

    /**
     * The list stays empty until the first successful load, so any index throws before then.
     */
    fun getEffectItems(index: Int): List<LocalEffectItem> {
        return categories[index].icons
    }

    /**
     * Replaced wholesale on the main thread in the load success callback.
     */
    val categories = ArrayList<LocalEffectCategory>()

    /**
     * Repeating the same url and index does nothing, so a reload then needs reloadIfIdle.
     */
    fun setSource(index: Int, effectUrl: String) {
        if (this.effectUrl == effectUrl && categoryIndex == index) {
            MLog.info(TAG, "Data No Changed")
            return
        }
        this.effectUrl = effectUrl
        this.categoryIndex = index
        performLoadEffectData()
    }

    /**
     * Items without ext JSON count as supported on every device.
     */
    fun isDeviceSupported(extJson: EffectItemExtJson?): Boolean {
        if (extJson == null) return true
        return DeviceUtils.isSupported(extJson.dependOnDevice)
    }

    /**
     * Keyed by category id; stores the Parcelable passed to leaveTab until getSavedState asks for
     * it.
     */
    private val savedStates = ArrayMap<Int, Parcelable>()

    fun getSavedState(catId: Int): Parcelable? = savedStates[catId]

    /**
     * Resetting loadState to 0 after cancelling a running load lets a later reloadIfIdle start a
     * new one instead of skipping. catId is also used as a position in categories for the state
     * refresh.
     */
    fun leaveTab(catId: Int, state: Parcelable) {
        savedStates[catId] = state
        MLog.info(TAG, "Leave Tab Category:")
        disposables.dispose()
        disposables = CompositeDisposable()
        if (loadDisposable?.isDisposed == false) {
            loadDisposable?.dispose()
            loadState.value = LoadState(0L, 0)
        }
        refreshCategoryDownloadState(catId)
    }

    /**
     * A missing value, 0 or 5 triggers a load; 1 (running) and 4 (loaded) are skipped.
     */
    fun reloadIfIdle() {
        loadState.value?.let {
            if (it.state == 1L || it.state == 4L) {
                MLog.info(TAG, "is loading Effect Data! Skip")
                return
            }
        }
        performLoadEffectData()
    }

    private fun performLoadEffectData() {
        // Cancelling the older request keeps a slow earlier response from overwriting categories
        // after a newer one.
        if (loadDisposable?.isDisposed == false) {
            loadDisposable?.dispose()
        }
        MLog.info(TAG, "Load %s Effect Data Start!", categoryIndex)
        loadState.value = LoadState(1L, 0)
        val loaded = EffectRepository.instance()
                .fetchEffectData(effectUrl)
                .map { convertToLocalCategories(it.data) }
                .doOnNext {
                    // The debug item can only go at the front of the first category.
                    if (!it.isEmpty()) {
                        addDebugEffect(it[0])
                    }
                    it.forEach {
                        val extType = it.category.extendObj?.type
                        // Only STICKER categories have their items prepared during the load; other
                        // items are left in the state conversion gave them.
                        if (extType == StickerGroupExpandJson.StickerType.STICKER) {
                            it.icons.forEach {
                                prepareLocalEffect(it)
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // Runs on the main thread, so categories and loadState change together.
        loadDisposable = loaded.subscribe({
            categories.clear()
            categories.addAll(it)
            if (it.isEmpty()) {
                loadState.value = LoadState(5L, R.string.str_null_data)
            } else {
                loadState.value = LoadState(4L, 0)
            }
            MLog.info(TAG, "Load %s Effect Data Success! Count: %s", categoryIndex, it.size)
        }, {
            loadState.value = LoadState(5L, R.string.no_data_click_refresh)
            MLog.error(TAG, "Load %s Effect Data Failed!", it, categoryIndex)
        })
    }

    /**
     * Debug items are forced to state 3 with the debug folder as path, state 6 is reset to 0 so a
     * failed item can be retried, and only items in state 3 are unzipped. Any error sets state 6
     * and still posts the item.
     */
    fun prepareLocalEffect(effectItem: LocalEffectItem) {
        Observable.just(effectItem)
                .subscribeOn(Schedulers.io())
                .doOnNext {
                    if (it.isDebug) {
                        it.state = 3
                        it.downloadPercent = 100
                        it.zipPath = EffectStorage.basePath() + File.separator + "debug"
                    }
                }
                .doOnNext {
                    if (it.state == 6) {
                        it.state = 0
                    }
                }
                .doOnNext {
                    MLog.info(TAG, "Prepare Effect ID: %s State: %s", it.info.id, it.state)
                }
                .flatMap { Observable.just(it) }
                .map {
                    if (it.state == 3) {
                        unzipEffect(it)
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    postItemUpdate(it)
                }, {
                    MLog.error(TAG, "Prepare Effect ID: %s Failed!", it, effectItem.info.id)
                    effectItem.state = 6
                    postItemUpdate(effectItem)
                })
                .apply {
                    disposables.add(this)
                }
    }

    /**
     * Out-of-range positions return silently; the refresh runs on an io thread and its result is
     * ignored.
     */
    private fun refreshCategoryDownloadState(index: Int) {
        if (index >= categories.size || index < 0) {
            return
        }
        Observable.just(categories[index].icons)
                .flatMapIterable { it }
                .doOnNext { refreshItemState(it) }
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe({ }, {
                    MLog.error(TAG, "Refresh Category State Failed!", it)
                })
    }

    /**
     * Debug items are forced back to ready. States up to 2 fall back to 0, while 3 and above are
     * kept; for example 2 becomes 0 and 5 stays 5.
     */
    private fun refreshItemState(localEffectItem: LocalEffectItem) {
        if (localEffectItem.isDebug) {
            localEffectItem.state = 3
            localEffectItem.downloadPercent = 100
            localEffectItem.zipPath = EffectStorage.basePath() + File.separator + "debug"
        } else if (localEffectItem.state <= 2) {
            localEffectItem.state = 0
            MLog.info(TAG, "Refresh Item State  md5: %s", localEffectItem.info.md5)
        }
    }

    /**
     * A non-debug zip is extracted beside itself into a folder named by md5, so base/12/abc.zip
     * goes to base/12/abc. Debug items use their folder as is. State is 4 while extracting and 6
     * if no files come out.
     */
    private fun unzipEffect(localEffectItem: LocalEffectItem) {
        val unzipPath: String
        MLog.info(TAG, "unzipEffect begin zipPath" + localEffectItem.zipPath)
        if (localEffectItem.isDebug) {
            unzipPath = localEffectItem.zipPath
        } else {
            localEffectItem.state = 4
            unzipPath = File(localEffectItem.zipPath).parent + File.separator + localEffectItem.info.md5
            val nZipFileCount = ZipUtils.unzip(localEffectItem.zipPath, unzipPath)
            if (nZipFileCount <= 0) {
                MLog.error(TAG, "unzipEffect unZip zipPath=" + localEffectItem.zipPath + "nZipFileCount=" + nZipFileCount)
                localEffectItem.state = 6
                return
            }
        }

        // Breadth-first walk with Guava's traverser; a later match replaces an earlier one until
        // both files have been found, then the walk stops.
        val legacySearchFile = File(unzipPath)
        var ofeffectFile: File? = null
        var uiConfFile: File? = null
        val tr = Files.fileTraverser()
        for (file in tr.breadthFirst(legacySearchFile)) {
            if (!file.isFile) {
                continue
            }
            if (file.name.endsWith(".ofeffect")) {
                ofeffectFile = file
            }
            if ("uiinfo.conf" == file.name) {
                uiConfFile = file
            }
            if (ofeffectFile != null && uiConfFile != null) {
                break
            }
        }
        // A missing .ofeffect file only clears effectPath; the item still reaches state 5 below.
        if (ofeffectFile == null || !ofeffectFile.exists()) {
            MLog.error(TAG, "effect file not found [id:%d]", localEffectItem.info.id)
            localEffectItem.effectPath = ""
        } else {
            localEffectItem.unzipPath = unzipPath
            localEffectItem.effectPath = ofeffectFile.absolutePath
            // hasSound is true only for operationType "6" or "7".
            localEffectItem.hasSound = if ("6" == localEffectItem.info.operationType)
                true
            else
                "7" == localEffectItem.info.operationType
        }
        if (uiConfFile == null || !uiConfFile.exists()) {
            MLog.warn(TAG, "uiconfig file not found")
        } else {
            localEffectItem.uiConfigPath = uiConfFile.absolutePath
        }
        localEffectItem.state = 5
        MLog.info(TAG, "Prepared Effect ID: %s MD5: %s", localEffectItem.info.id, localEffectItem.info.md5)
    }

    private val updatedItem = MutableLiveData<LocalEffectItem>()

    /**
     * Returns the mutable instance, so callers can also set values.
     */
    fun effectItemUpdated(): MutableLiveData<LocalEffectItem> {
        return updatedItem
    }

    /**
     * Setting LiveData.value requires the main thread, so calls from other threads re-post
     * themselves and rerun there.
     */
    private fun postItemUpdate(item: LocalEffectItem) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            MLog.info(TAG, "update Effect MD5:%s State:%s  ", item.info.md5, item.state)
            updatedItem.value = item
            return
        }
        YYTaskExecutor.postToMainThread {
            postItemUpdate(item)
        }
    }

    /**
     * Cancels prepare jobs and the load so no callback touches LiveData after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        loadDisposable?.dispose()
    }

    /**
     * Adds a debug item only when the "conf_key_switch" preference is true and the debug folder
     * exists and holds files.
     */
    private fun addDebugEffect(category: LocalEffectCategory) {
        val conf = CommonPref.instance().getBoolean("conf_key_switch", false)
        val debugFile = EffectStorage.basePath() + File.separator + "debug"
        val debugDir = File(debugFile)
        if (!conf || !debugDir.exists() || debugDir.listFiles().size == 0) {
            MLog.warn(TAG, "no debug effect")
            return
        }
        val debugItem = LocalEffectItem()
        debugItem.isDebug = true
        val info = EffectItem()
        info.thumb = "file:///android_asset/of_debug_local_effect.png"
        info.name = "调试特效"
        debugItem.info = info
        category.icons.add(0, debugItem)
    }

    /**
     * Drops items the device does not support and categories left empty. An item is set to state 3
     * when basePath/id/md5.zip exists and its file MD5 equals info.md5; for example id 12 with md5
     * abc checks base/12/abc.zip. Otherwise the item keeps the state it already had.
     */
    private fun convertToLocalCategories(categories: List<EffectCategory>): List<LocalEffectCategory> {
        val outList = ArrayList<LocalEffectCategory>()

        categories.forEach {
            val category = LocalEffectCategory()
            category.category = it

            it.icons.forEach { effectItem ->
                val localEffectItem = LocalEffectItem()
                localEffectItem.setInfo(effectItem)
                localEffectItem.setCategoryId(it.id)
                if (!isDeviceSupported(localEffectItem.getEffectItemExtJson())) {
                    MLog.debug(TAG, "covertLocalEffectList is not DeviceSupport localEffectItem=%s", localEffectItem)
                } else {
                    val zipPath = EffectStorage.basePath() +
                            File.separator +
                            localEffectItem.info.id +
                            File.separator +
                            localEffectItem.info.md5 +
                            ".zip"
                    val zipFile = File(zipPath)
                    if (zipFile.exists() && MD5Utils.fileMd5(zipFile) == localEffectItem.info.md5) {
                        localEffectItem.state = 3
                        localEffectItem.zipPath = zipFile.path
                        localEffectItem.unzipPath = EffectStorage.basePath() + File.separator + localEffectItem.info.id + File.separator + localEffectItem.info.md5
                    }
                    category.icons.add(localEffectItem)
                }
            }
            // Returning from this forEach lambda skips only the current category.
            if (category.icons.isEmpty()) {
                return@forEach
            }
            outList.add(category)
        }
        return outList
    }
}
