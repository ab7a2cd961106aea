/*
 * Loads one effect category page by page from the server API, merges each page with a
 * caller-supplied first list and tracks each item's effect-zip and font download state.
 * loadEffectList fetches on the IO dispatcher, processEffectListRsp drops duplicates and stamps
 * each item's state and category fields, then effectList gets the merged list and
 * effectListResultRsp the page result. The instance registers as a download listener when built
 * and unregisters in onCleared. Download callbacks find the matching item in effectList's current
 * value, change it in place and publish it on effectUpdate; status and fontStatus use -1 not on
 * disk, 0 downloading, 1 ready, 2 failed.
 */
package com.ai.material.pro.ui.panel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.klog.api.KLog
import com.ai.material.pro.getProServerAPI
import com.ai.material.pro.bean.EffectCategory
import com.ai.material.pro.bean.EffectItem
import com.ai.material.pro.ui.panel.download.BaseDownloadTask
import com.ai.material.pro.ui.panel.download.EffectDownloadTask
import com.ai.material.pro.ui.panel.download.FontDownloadTask
import com.ai.material.pro.ui.panel.download.FontManger
import com.ai.material.pro.ui.panel.download.ProDownloadListener
import com.ai.material.pro.ui.panel.download.ProDownloadService
import com.ai.material.pro.ui.panel.repo.FetchResult
import com.ai.material.pro.ui.panel.repo.IProEditorServerApi
import com.ai.material.proeditor.R
import common.services.base.api.core.ServiceLocator
import common.resource.download.util.DownloadTagHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.athena.util.RuntimeInfo

class ProEffectListViewModel(application: Application) :
    AndroidViewModel(application), ProDownloadListener<BaseDownloadTask<*>> {


    /**
     * Receives one result per finished fetch, carrying the page number and the filtered list,
     * which may be null when the response held no data.
     */
    val effectListResultRsp = MutableLiveData<FetchResult<List<EffectItem>>?>()
    /**
     * Holds the whole accumulated list; each load replaces it with a new list instance instead of
     * changing the old one.
     */
    val effectList = MutableLiveData<List<EffectItem>?>()
    /**
     * Carries the single item whose state just changed; it is the same object held in effectList,
     * so that list already shows the change.
     */
    val effectUpdate = MutableLiveData<EffectItem?>()

    /**
     * First-page items from initFirstList; page 1 results are deduplicated against them and
     * appended after them.
     */
    private val sameFirstList = ArrayList<EffectItem>()

    /**
     * Read while processing responses; when it is null, effType becomes "" and actionType -1, and
     * no none entry is added.
     */
    internal var effectCate: EffectCategory? = null

    private var isInit = false

    private var serverAPI: IProEditorServerApi? = null

    private var pageNum = 0

    /**
     * pageNum is only stored and returned here; loadEffectList takes its page as a parameter.
     */
    init {
        serverAPI = ServiceLocator.getInstance().getProServerAPI()
        // Default first page
        pageNum = 1
        // Paired with unRegister in onCleared so download callbacks stop reaching this instance
        // once it is cleared.
        ProDownloadService.register(this)
    }

    fun setPageNum(page: Int) {
        pageNum = page
    }

    fun getPageNum(): Int {
        return pageNum
    }

    /**
     * When the category's actionType is 1, inserts a placeholder item with id -1 at the front; a
     * null list or a null category leaves everything unchanged.
     */
    private fun addSpecialNoneEffect(effectList: MutableList<EffectItem>?) {
        effectList?.let {
            effectCate?.let {
                if (effectCate?.actionType == 1) {
                    val effectItem = EffectItem()
                    effectItem.id = -1
                    effectList.add(0, effectItem)
                }
            }

        }
    }

    /**
     * Returns the live items, not copies, so callers that change them also change what effectList
     * holds.
     */
    private fun getCurEffectList(): List<EffectItem> {
        return this.effectList.value ?: ArrayList()
    }

    private fun processEffectListRsp(
        curPage: Int,
        rspData: FetchResult<List<EffectItem>>?
    ): MutableList<EffectItem>? {
        // A null response or null data yields null, and loadEffectList then leaves effectList as
        // it is.
        if (rspData?.data == null) return null
        val duplicateIds: MutableSet<Int> = HashSet()
        // Page 1 rebuilds the list after the sameFirstList prefix, so only that prefix counts as a
        // duplicate; later pages are checked against the whole current list. Example: first ids
        // {3,5}, page 1 returns {3,4,5,6} with actionType 1, giving {-1,4,6} and an effectList of
        // {3,5,-1,4,6}.
        if (curPage == 1) {
            for (rsp in sameFirstList) {
                duplicateIds.add(rsp.id)
            }
        } else {
            for (rsp in getCurEffectList()) {
                duplicateIds.add(rsp.id)
            }
        }
        val rsList: MutableList<EffectItem>? = rspData.data?.filter { it.id !in duplicateIds }?.toMutableList()

        // Font state follows only the first input's font name: if it must be downloaded,
        // fontStatus is -1 with no path, otherwise 1 with the local font file path when a name
        // exists.
        rsList?.forEach { item ->
            val firstFontName = item.inputList?.firstOrNull()?.fontName
            val needDown = FontManger.needDownloadFont(firstFontName)
            if (needDown) {
                item.fontStatus = -1
                item.fontPath = null
                item.fontUrl = null
            } else {
                item.fontStatus = 1
                item.fontPath = firstFontName?.let {
                    FontManger.getFontFile(it).absolutePath
                }
                item.fontUrl = null
            }
            // The task is built only to learn the zip path and its download tag; nothing is
            // started here.
            val downloadTask = EffectDownloadTask(item)
            val tag = DownloadTagHelper.buildTag(downloadTask.path)
            val zipFile = File(downloadTask.path)
            item.effType = effectCate?.type ?: ""
            item.actionType = effectCate?.actionType ?: -1
            // Starts at -1, then becomes 1 with the zip path recorded if the file is on disk, or 0
            // if a download for that tag is running.
            item.status = -1
            if (zipFile.isFile && zipFile.exists()) {
                item.status = 1
                item.effectZipPath = downloadTask.path
            } else if (ProDownloadService.isDownloading(tag)) {
                item.status = 0
            }
            if (effectCate != null && effectCate?.actionType == 1) {
                item.actionType = 1
            } else if (effectCate != null && effectCate?.actionType == 2) {
                item.actionType = 2
            }
        }
        // The placeholder is added after filtering, so its id -1 is never removed as a duplicate.
        if (curPage == 1) {
            addSpecialNoneEffect(rsList)
        }
        return rsList
    }

    /**
     * Returns false only when the item has no first input; otherwise it returns true at once,
     * before the launched lookup finishes, and the outcome arrives later through effectUpdate.
     */
    fun getFontUrlAndDownload(effectItem: EffectItem): Boolean {
        val inputBean = effectItem.inputList?.firstOrNull()
        inputBean?.let {
            viewModelScope.launch {
                val result =
                    FontManger.getFontUrlByName(listOf(it.fontName))
                // A missing result, a non-zero code or empty data shows a toast with the code,
                // using -99 when the result itself is null.
                if (result == null || result.code != 0 || result.data.isNullOrEmpty()) {
                    ServiceLocator.getInstance().getToastHelper()
                        .show(
                            RuntimeInfo.b()
                                .getString(
                                    R.string.video_editor_load_failed_with_code,
                                    result?.code ?: -99
                                )
                        )
                    KLog.debugFormatNoThrow(
                        TAG,
                        "failed to get font. %s(%d)",
                        result?.message ?: "null",
                        result?.code ?: -99
                    )
                } else {
                    val fontInfo = result.data?.firstOrNull()
                    fontInfo?.let {
                        // The URL is stored on the item before the task starts because the font
                        // callbacks find items by matching fontUrl.
                        if (it.fontUrl != null) {
                            effectItem.fontUrl = it.fontUrl
                            ProDownloadService.startTask(FontDownloadTask(effectItem))
                        } else {
                            ServiceLocator.getInstance().getToastHelper()
                                .show(RuntimeInfo.b().getString(R.string.video_editor_load_failed_with_code, -148))
                            // A lookup that returns no URL marks the font as failed and publishes
                            // the item.
                            effectItem.fontStatus = 2
                            effectUpdate.value = effectItem
                        }
                    }
                }
            }
        } ?: run {
            return false
        }

        return true
    }

    /**
     * Only the first call has any effect; effectList is set to the sameFirstList instance itself.
     */
    fun initFirstList(firstDataList: List<EffectItem>) {
        if (isInit) return
        isInit = true
        sameFirstList.addAll(firstDataList)
        effectList.value = sameFirstList
    }

    fun loadEffectList(type: String?, curPage: Int, countPerPage: Int = 15) {
        viewModelScope.launch {
            val res = withContext(Dispatchers.IO) {
                serverAPI?.fetchEffectListByCategory(type, curPage, countPerPage)
            }

            // Stops without publishing anything when the scope is no longer active or the API is
            // missing or returned null.
            if (!isActive || res == null) return@launch
            val result = processEffectListRsp(curPage, res)
            // Wraps the raw response, then replaces its data with the processed list and records
            // the page.
            val tmpResRsp = FetchResult<List<EffectItem>>(res)
            tmpResRsp.data = result
            tmpResRsp.page = curPage
            tmpResRsp.data?.let {
                if (curPage == 1) {
                    val curList = ArrayList<EffectItem>(sameFirstList)
                    curList.addAll(it)
                    effectList.value = curList
                } else {
                    // Later pages are appended after everything already shown.
                    val curList = ArrayList<EffectItem>()
                    if (getCurEffectList().isNotEmpty())
                        curList.addAll(getCurEffectList())
                    curList.addAll(it)
                    effectList.value = curList
                }
            }
            // Posted after effectList is set, so observers of the page result can read the updated
            // list.
            effectListResultRsp.postValue(tmpResRsp)
        }

    }

    override fun onCleared() {
        ProDownloadService.unRegister(this)
        super.onCleared()
    }

    /**
     * Effect tasks are matched by task id converted to Int together with url equal to the item's
     * videoSource; font tasks are matched by fontUrl from extData. Tasks with no item in the
     * current list are ignored.
     */
    override fun onFailure(tag: Any?, result: BaseDownloadTask<*>?, throwable: Throwable?) {
        KLog.wtf(TAG, "onFailure:url:${result?.url},path:${result?.path}")
        when (result) {
            is EffectDownloadTask -> {
                getCurEffectList().firstOrNull { it.id == result.id.toInt() && it.videoSource == result.url }
                    ?.let {
                        it.apply {
                            status = 2
                            effectUpdate.value = this
                        }
                    }
            }
            is FontDownloadTask -> {
                getCurEffectList().firstOrNull { it.fontUrl == result.extData.fontUrl }
                    ?.let {
                        it.apply {
                            fontStatus = 2
                            effectUpdate.value = this
                        }
                    }
            }
        }
    }

    override fun onLoading(tag: Any?, result: BaseDownloadTask<*>?, progress: Float) {
        KLog.wtf(TAG, "onLoading:url:${result?.url},path:${result?.path}")
        when (result) {
            is EffectDownloadTask -> {
                val item =
                    getCurEffectList().firstOrNull { it.id == result.id.toInt() && it.videoSource == result.url }
                // Progress arrives many times per download; if this item was the last one
                // published and is already downloading, nothing is published again.
                if (effectUpdate.value == item && effectUpdate.value != null) {
                    if (item?.status == 0) return
                }
                item?.apply {
                    status = 0
                    effectUpdate.value = this
                }
            }
            is FontDownloadTask -> {
                getCurEffectList().firstOrNull { it.fontUrl == result.extData.fontUrl }
                    ?.let {
                        if (effectUpdate.value == it && effectUpdate.value != null) {
                            if (it.fontStatus == 0) return
                        }
                        it.fontStatus = 0
                        // This branch posts the value, while the other callbacks set it directly.
                        effectUpdate.postValue(it)
                    }
            }
        }
    }

    /**
     * Marks the matched item as downloading, using the same matching rules as onFailure.
     */
    override fun onStart(tag: Any?, result: BaseDownloadTask<*>?) {
        KLog.wtf(TAG, "onStart:url:${result?.url},path:${result?.path}")
        when (result) {
            is EffectDownloadTask -> {
                getCurEffectList().firstOrNull { it.id == result.id.toInt() && it.videoSource == result.url }
                    ?.let {
                        it.apply {
                            status = 0
                            effectUpdate.value = this
                        }
                    }
            }
            is FontDownloadTask -> {
                getCurEffectList().firstOrNull { it.fontUrl == result.extData.fontUrl }
                    ?.let {
                        it.apply {
                            fontStatus = 0
                            effectUpdate.value = this
                        }
                    }
            }
        }
    }

    /**
     * Marks the item ready and stores the task's path as its zip or font path, which
     * processEffectListRsp sets the same way for files already on disk.
     */
    override fun onSuccess(tag: Any?, result: BaseDownloadTask<*>?) {
        KLog.wtf(TAG, "onSuccess:url:${result?.url},path:${result?.path}")
        when (result) {
            is EffectDownloadTask -> {
                getCurEffectList().firstOrNull { it.id == result.id.toInt() && it.videoSource == result.url }
                    ?.let {
                        it.apply {
                            status = 1
                            effectZipPath = result.path
                            effectUpdate.value = this
                        }
                    }
            }
            is FontDownloadTask -> {
                getCurEffectList().firstOrNull { it.fontUrl == result.extData.fontUrl }
                    ?.let {
                        it.apply {
                            fontStatus = 1
                            fontPath = result.path
                            effectUpdate.value = this
                        }
                    }
            }
        }
    }

    companion object {
        /**
         * Tag for all log output of this class.
         */
        private const val TAG = "ProEffectListViewModel"
    }
}
