/*
 * Loads one category's effect list page by page and tracks the download state of each item's
 * effect zip and font. loadEffectData fetches a page, prepareEffectList drops ids already shown
 * and sets each item's font and effect status from local files or running downloads, then
 * handleEffectListResponse merges the page into effectList and publishes the raw result. The view
 * model registers as a download callback on creation and unregisters in onCleared. Each callback
 * finds the matching item in the current list, sets its status to 0 (start or loading), 1 with a
 * local path (success) or 2 (failure), and posts it on effectUpdate.
 */
package com.dralavo.templatemaker.ui.effectpanel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dralavo.arch.repository.FetchResult2
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.util.TagUtil
import com.dralavo.log.Logger2
import com.dralavo.templatemaker.TemplateService
import com.dralavo.templatemaker.bean.EffectItem
import com.dralavo.templatemaker.bean.GetEffectListByCateRsp
import com.dralavo.templatemaker.download.BaseDownloadTask
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.templatemaker.download.DownloadCallback
import com.dralavo.templatemaker.download.EffectDownloadTask
import com.dralavo.templatemaker.download.FontDownloadTask
import com.dralavo.templatemaker.font.FontManger
import tv.athena.core.axis.Axis
import java.io.File

class TmEffectItemViewModel(application: Application) : BaseAndroidViewModel(application), DownloadCallback<BaseDownloadTask<*>> {

    private val effectListResultRsp = MutableLiveData<FetchResult2<GetEffectListByCateRsp>>()
    private val effectList = MutableLiveData<MutableList<EffectItem>>()
    private val templateService: TemplateService? = Axis.getService(TemplateService::class.java)
    private val effectUpdate = MutableLiveData<EffectItem?>()
    /**
     * Makes initFirstList take effect only once, so a later call cannot add the seeded items
     * twice.
     */
    private var firstListLoaded = false
    /**
     * Copied onto every prepared item as effType, so it must be set before loadEffectData is
     * called.
     */
    var effectType = ""
    /**
     * Seeded items that always lead the list. Page 1 results are deduplicated against these and
     * appended after them.
     */
    private val firstPageItems = ArrayList<EffectItem>()

    init {
        // Paired with the unRegister call in onCleared, so callbacks stop once the view model is
        // cleared.
        Axis.getService(ComponentDownloadService::class.java)?.register(this)
    }

    var pageNum = 1

    /**
     * The map step runs prepareEffectList on the fetch result before newCall hands it to
     * handleEffectListResponse, so the list is already filtered and marked when it is merged. If
     * templateService is null, nothing is loaded.
     */
    fun loadEffectData(type: String?, page: Int, pageSize: Int = 15) {
        templateService?.getEffectListByCate(type, page, pageSize)
            ?.map {
                prepareEffectList(page, it)
                it
            }?.let {
                newCall(it) {
                    handleEffectListResponse(page, it)
                }
            }

    }


    fun getEffectListResultRsp(): MutableLiveData<FetchResult2<GetEffectListByCateRsp>> {
        return effectListResultRsp
    }

    fun getEffectList(): MutableLiveData<MutableList<EffectItem>> {
        return effectList
    }

    /**
     * When effectList has no value, this returns a new empty list. Anything added to that list is
     * not stored.
     */
    fun getCurEffectList(): MutableList<EffectItem> {
        return effectList.value ?: ArrayList()
    }

    fun getEffectUpdate(): MutableLiveData<EffectItem?> {
        return effectUpdate
    }

    /**
     * Rewrites the response list in place. Example: if firstPageItems has ids {3, 5} and page 1
     * returns ids 5 and 7, only 7 is kept. Later pages are checked against the whole current list
     * instead.
     */
    private fun prepareEffectList(page: Int, rsp: FetchResult2<GetEffectListByCateRsp>) {
        rsp.data?.data?.list?.also { list ->
            val pageItemIdSet = HashSet<Int>()
            if (page == 1) {
                firstPageItems.forEach { pageItemIdSet.add(it.id) }
            } else {
                getCurEffectList().forEach { pageItemIdSet.add(it.id) }
            }

            // 第一页的资源id保持不动
            val copyList = rsp.data?.data?.list?.filter {
                return@filter !pageItemIdSet.contains(it.id)
            }?.toMutableList()?.also {
                it.forEach { item ->
                    val inputBean = item.inputList?.firstOrNull()
                    val fontName = inputBean?.fontName

                    if (FontManger.needDownload(fontName)) {
                        item.fontStatus = -1
                        item.fontPath = null
                        item.fontUrl = null
                    } else {
                        item.fontStatus = 1
                        item.fontPath = fontName?.let { FontManger.getFontFile(it) }?.absolutePath
                        item.fontUrl = null
                    }

                    var effectItemDownloadTask: BaseDownloadTask<EffectItem>? = null
                    effectItemDownloadTask = EffectDownloadTask(item)
                    // The download path is turned into the tag that isDownloading uses, so a
                    // running download can be found again after the list reloads.
                    val key = TagUtil.toTag(effectItemDownloadTask.getPath())

                    val file = File(effectItemDownloadTask.getPath())

                    item.effType = effectType

                    // Starts as -1, then changes to 1 if the zip is already on disk or to 0 if its
                    // download is running.
                    item.status = -1

                    if (file.isFile && file.exists()) {
                        item.status = 1
                        item.effectZipPath = effectItemDownloadTask.getPath()
                    } else if (Axis.getService(ComponentDownloadService::class.java)?.isDownloading(key) == true) {
                        item.status = 0
                    }

                }
            }

            // Clearing and refilling the same list keeps the filtered items inside the response
            // object that flows on to handleEffectListResponse.
            rsp.data?.data?.list?.clear()
            if (copyList != null) {
                rsp.data?.data?.list?.addAll(copyList)
            }
        }
    }

    /**
     * Effect tasks are matched by numeric id together with videoSource equal to the task URL. Font
     * tasks are matched by fontUrl.
     */
    override fun onFailure(payload: Any?, task: BaseDownloadTask<*>?, error: Throwable?) {
        Logger2.i(TAG, "onFailure:url:" + task?.getUrl2() + ",path:" + task?.getPath())
        when (task) {
            is EffectDownloadTask -> {
                getCurEffectList().firstOrNull {
                    return@firstOrNull it.id == task.getId2().toInt() && it.videoSource == task.getUrl2()
                }?.also {
                    it.status = 2
                    effectUpdate.value = it
                }
            }
            is FontDownloadTask -> {
                getCurEffectList().firstOrNull {
                    return@firstOrNull it.fontUrl == task.item.fontUrl
                }?.also {
                    it.fontStatus = 2
                    effectUpdate.value = it
                }
            }
        }
    }

    fun initFirstList(firstDataList: MutableList<EffectItem>) {
        if (firstListLoaded) {
            return
        }
        firstListLoaded = true
        firstPageItems.addAll(firstDataList)
        // Until a page arrives, effectList holds the firstPageItems list object itself, not a
        // copy.
        effectList.value = firstPageItems
    }

    /**
     * Called repeatedly while a download runs. The progress value is ignored, and the guards below
     * post an item only when it is not already the published downloading item.
     */
    override fun onLoading(payload: Any?, task: BaseDownloadTask<*>?, progress: Float) {
        Logger2.i(TAG, "onLoading:url:" + task?.getUrl2() + ",path:" + task?.getPath())
        when (task) {
            is EffectDownloadTask -> {
                val foundItem = getCurEffectList().firstOrNull {
                    return@firstOrNull it.id == task.getId2().toInt() && it.videoSource == task.getUrl2()
                }

                // Already published as downloading, nothing to update
                if (effectUpdate.value == foundItem && effectUpdate.value != null && foundItem?.status == 0) {
                    return
                }
                foundItem?.also {
                    it.status = 0
                    effectUpdate.value = it
                }

            }
            is FontDownloadTask -> {
                val foundItem = getCurEffectList().firstOrNull {
                    return@firstOrNull it.fontUrl == task.item.fontUrl
                }

                // Same guard as for effects, but it checks fontStatus.
                if (effectUpdate.value == foundItem && effectUpdate.value != null && foundItem?.fontStatus == 0) {
                    return
                }
                foundItem?.also {
                    it.fontStatus = 0
                    effectUpdate.value = it
                }
            }
        }

    }

    override fun onStart(payload: Any?, task: BaseDownloadTask<*>?) {
        Logger2.i(TAG, "onStart:url:" + task?.getUrl2() + ",path:" + task?.getPath())
        when (task) {
            is EffectDownloadTask -> {
                getCurEffectList().firstOrNull {
                    return@firstOrNull it.id == task.getId2().toInt() && it.videoSource == task.getUrl2()
                }?.also {
                    it.status = 0
                    effectUpdate.value = it
                }
            }
            is FontDownloadTask -> {
                getCurEffectList().firstOrNull {
                    return@firstOrNull it.fontUrl == task.item.fontUrl
                }?.also {
                    it.fontStatus = 0
                    effectUpdate.value = it
                }
            }
        }
    }

    /**
     * Stores the downloaded path on the item so the zip or font can be used without checking the
     * disk again.
     */
    override fun onSuccess(payload: Any?, task: BaseDownloadTask<*>?) {
        Logger2.i(TAG, "onSuccess:url:" + task?.getUrl2() + ",path:" + task?.getPath())
        when (task) {
            is EffectDownloadTask -> {
                getCurEffectList().firstOrNull {
                    return@firstOrNull it.id == task.getId2().toInt() && it.videoSource == task.getUrl2()
                }?.also {
                    it.status = 1
                    it.effectZipPath = task.getPath()
                    effectUpdate.value = it
                }

            }

            is FontDownloadTask -> {
                getCurEffectList().firstOrNull {
                    return@firstOrNull it.fontUrl == task.item.fontUrl
                }?.also {
                    it.fontStatus = 1
                    it.fontPath = task.getPath()
                    effectUpdate.value = it
                }
            }
        }
    }



    /**
     * For page 1 the list is rebuilt as firstPageItems plus the page. Any earlier pages are
     * dropped. Other pages are appended to a copy of the current list. Example: the current list
     * has 4 items and page 2 brings 3, so 7 are published.
     */
    private fun handleEffectListResponse(page: Int, rsp: CallResult<FetchResult2<GetEffectListByCateRsp>>?) {
        rsp?.result?.also {
            it.data?.data?.also { data ->
                data.page = page
                data.list?.let { list ->
                    if (page == 1) {

                        val finalList = ArrayList(firstPageItems)
                        list.also { finalList.addAll(it) }
                        getEffectList().value = finalList

                    } else {
                        val finalList = ArrayList<EffectItem>()
                        if (getCurEffectList().size > 0) {
                            getCurEffectList().also { finalList.addAll(it) }
                        }
                        list.also { finalList.addAll(it) }
                        getEffectList().value = finalList
                    }
                }
            }
            // Published after effectList, and also when data or list is null, so observers see
            // empty or failed responses too.
            this@TmEffectItemViewModel.getEffectListResultRsp().value = it
        }
    }

    override fun onCleared() {
        Axis.getService(ComponentDownloadService::class.java)?.unRegister(this)
        super.onCleared()
    }

    companion object {
        private const val TAG = "TmEffectItemViewModel"
    }
}
