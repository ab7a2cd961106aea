/*
 * Shows one effect category as a horizontal, paged list and lets the user select or download its
 * effects. The category type arrives in the arguments and keys a per-tab TmEffectItemViewModel
 * inside the parent fragment, next to the parent's shared TmEffectMainViewModel and the activity's
 * TemplateMakerViewModel. The list is seeded from the editor's effect configs, then filled page by
 * page from the item view model, whose responses drive the load-more footer and the status view. A
 * click passes a font check first, then dispatches by status, which starts a download or publishes
 * the selected effect. The editor's effectItemChanged stream moves the highlight.
 */
package com.dralavo.templatemaker.ui.effectpanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import platform.core.util.toast.ToastHelper
import app.util3.NetworkUtils2
import com.dralavo.log.Logger2 as AppLogger
import com.dralavo.templatemaker.download.EffectDownloadTask
import com.dralavo.templatemaker.font.FontManger as FontHelper
import app.widget.loadmore.CustomLoadMoreView as EffectLoadMoreView
import com.ai.fly.biz.base.LazyLoadDataFragment
import com.template.list.widget.BaseRecyclerView
import com.dralavo.arch.repository.DataFrom
import com.dralavo.templatemaker.R
import com.dralavo.templatemaker.bean.EffectItem
import com.dralavo.templatemaker.download.ComponentDownloadService
import com.dralavo.templatemaker.ui.TemplateMakerViewModel
import com.dralavo.widget.MultiStatusView
import tv.athena.core.axis.Axis

class TmEffectItemFragment : LazyLoadDataFragment() {
    /**
     * Category key: it filters the seed list, names this tab's view model and is compared with
     * effType when a selection arrives.
     */
    private var type: String = ""

    private lateinit var templateMakerViewModel: TemplateMakerViewModel
    private lateinit var tmEffectItemViewModel: TmEffectItemViewModel
    private lateinit var tmEffectMainViewModel: TmEffectMainViewModel

    private lateinit var tmEffectItemListAdapter: TmEffectItemListAdapter

    private var mMultiStatusView: MultiStatusView? = null

    override fun getRootLayoutId(): Int = R.layout.fragment_tm_effect_item

    /**
     * Finds the changed item by id and type and rebinds only that row with a status payload; an
     * item not in this list (index -1) is ignored.
     */
    private val updateObserver = object : Observer<EffectItem?> {
        override fun onChanged(it: EffectItem?) {
            it?.let { newItem ->
                val index = tmEffectItemListAdapter.data.indexOfFirst { it.id == newItem.id && it.type == newItem.type }
                if (index != -1) {
                    tmEffectItemListAdapter.notifyItemChanged(index, hashMapOf("PAYLOAD_EVENT" to "event_status"))
                }
           }
        }
    }

    private var selectEditEffectObserver = object : Observer<EffectItem> {
        override fun onChanged(it: EffectItem?) {
            // Acts only when the new value is null, has this tab's effType or has id 0, and
            // differs from the current selection by id or effType; for example, a selection of id
            // 5 receiving id 5 with the same effType does nothing.
            if ((it == null || it.effType == type || it.id == 0) && (tmEffectItemListAdapter.selectedItem?.id != it?.id || tmEffectItemListAdapter.selectedItem?.effType != it?.effType)) {
                // The previous row is unhighlighted first, so at most one row carries the selected
                // state.
                tmEffectItemListAdapter.selectedItem?.let {
                    var data = hashMapOf("PAYLOAD_EVENT" to "event_sel", "PAYLOAD_PARAM" to false)
                    val index = tmEffectItemListAdapter.data.indexOf(it)
                    tmEffectItemListAdapter.notifyItemChanged(index, data)
                }
                it?.let {
                    var data = hashMapOf("PAYLOAD_EVENT" to "event_sel", "PAYLOAD_PARAM" to true)
                    val index = tmEffectItemListAdapter.data.indexOf(it)
                    tmEffectItemListAdapter.notifyItemChanged(index, data)
                    // Math.max keeps the scroll target at 0 when the item is not in this list.
                    requireView().findViewById<BaseRecyclerView>(R.id.effectRecyclerView)!!.scrollToPosition(Math.max(0, index))
                }
                // Stored even when null, which clears the selection.
                tmEffectItemListAdapter.selectedItem = it
            }
        }
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val TAG = "TmEffectItemFragment"

        /**
         * Passing the type through the arguments lets a recreated fragment read the same category
         * back in onCreate.
         */
        @JvmStatic
        fun newInstance(type: String): TmEffectItemFragment {
            var fragment = TmEffectItemFragment()
            var bundle = Bundle().apply {
                putString(EXTRA_TYPE, type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            type = getString(EXTRA_TYPE, "")
        }

        lifecycleActivity?.let {
            // Activity scope shares this view model with the rest of the editor.
            templateMakerViewModel = ViewModelProviders.of(it).get(TemplateMakerViewModel::class.java)
        }
        parentFragment?.let {
            // Keying by type, for example "TmEffectItemFragment:" plus the type, gives each tab
            // its own list state inside the same parent.
            tmEffectItemViewModel = ViewModelProviders.of(it).get("$TAG:${type}", TmEffectItemViewModel::class.java)
            tmEffectMainViewModel = ViewModelProviders.of(it).get(TmEffectMainViewModel::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.info(TAG, "onDestroy:${type}")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needed because updateObserver is registered with observeForever, which is not tied to a
        // lifecycle.
        tmEffectItemViewModel.getEffectUpdate().removeObserver(updateObserver)
        AppLogger.info(TAG, "onDestroyView:${type}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.info(TAG, "onViewCreated:${type}")
    }

    override fun initView(savedInstanceState: Bundle?) {
        lifecycleActivity?.let {
            tmEffectItemListAdapter = TmEffectItemListAdapter(it)
        }
        tmEffectItemListAdapter.setLoadMoreView(EffectLoadMoreView())
        tmEffectItemViewModel.effectType = type
        requireView().findViewById<BaseRecyclerView>(R.id.effectRecyclerView)!!.layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<BaseRecyclerView>(R.id.effectRecyclerView)!!.adapter = tmEffectItemListAdapter
        initStatusView()
    }

    override fun initData() {
        // The seed list is shown before the first request for the page stored in pageNum.
        tmEffectItemViewModel.initFirstList(getInitialEffectList())
        mMultiStatusView?.setStatus(MultiStatusView.STATUS_LOADING)
        tmEffectItemViewModel.loadEffectData(type, tmEffectItemViewModel.pageNum)
    }

    override fun initListener() {
        // Tapping the status view retries the current page.
        mMultiStatusView?.setOnClickListener {
            tmEffectItemViewModel.loadEffectData(type, tmEffectItemViewModel.pageNum)
        }
        tmEffectItemListAdapter.setOnLoadMoreListener({
            tmEffectItemViewModel.loadEffectData(type, tmEffectItemViewModel.pageNum)
        }, requireView().findViewById<BaseRecyclerView>(R.id.effectRecyclerView))
        tmEffectItemViewModel.getEffectList().observe(this, Observer {
            tmEffectItemListAdapter.setNewData(it)
        })
        tmEffectItemViewModel.getEffectListResultRsp().observe(this, Observer {
            it?.apply {
                val rsp = this.data
                // Success requires a payload and a non-negative code.
                if (rsp?.data != null && rsp.code >= 0) {
                    val data = rsp.data
                    AppLogger.info(TAG, "page:${data?.page},data.totalPageCount:${data?.totalPageCount}")
                    // More pages remain when page is below totalPageCount and the list is
                    // non-empty; page 2 of 5 with items completes loading and sets pageNum to 3,
                    // while page 5 of 5 or an empty list ends load-more.
                    if (data == null || (data.page < data.totalPageCount && data.list != null && !data.list.isNullOrEmpty())) {
                        tmEffectItemListAdapter.loadMoreComplete()
                        if (data != null) {
                            tmEffectItemViewModel.pageNum = data.page + 1
                        }
                    } else {
                        tmEffectItemListAdapter.loadMoreEnd()
                    }
                    // The status view is the adapter's empty view (see initStatusView).
                    mMultiStatusView?.setStatus(MultiStatusView.STATUS_EMPTY)
                } else {
                    tmEffectItemListAdapter.loadMoreComplete()
                    // A failed cache read shows the empty state quietly; a failed network load
                    // shows the error state and a toast chosen by connectivity.
                    if (this.from == DataFrom.Cache) {
                        mMultiStatusView?.setStatus(MultiStatusView.STATUS_EMPTY)
                    } else {
                        mMultiStatusView?.setStatus(MultiStatusView.STATUS_ERROR)
                        if (NetworkUtils2.isNetworkAvailable(lifecycleActivity)) {
                            ToastHelper.showToast(R.string.str_null_data)
                        } else {
                            ToastHelper.showToast(R.string.str_null_network)
                        }
                    }
                }
            }
        })
        tmEffectItemViewModel.getEffectUpdate().observeForever(updateObserver)

        templateMakerViewModel.effectItemChanged.observe(this, selectEditEffectObserver)

        // The effect is dispatched only when isFontStatusReady allows it on this click.
        tmEffectItemListAdapter.setOnItemClickListener { _, _, position ->
            tmEffectItemListAdapter.getItem(position)?.let {
                if (isFontStatusReady(it)) {
                    dispatchItemStatus(it)
                }
            }
        }
    }

    private fun initStatusView() {
        // Inflated without a parent because the adapter takes it as its empty view.
        mMultiStatusView = LayoutInflater.from(lifecycleActivity).inflate(R.layout.tmp_effectitem_multi_status_view, null) as MultiStatusView
        mMultiStatusView?.apply {
            setErrorText(R.string.app_load_material_info_failed)
            setEmptyText(R.string.app_empty_status)
            setStatus(MultiStatusView.STATUS_LOADING)
            tmEffectItemListAdapter.emptyView = this
        }
    }

    private fun dispatchItemStatus(item: EffectItem) {
        // Status -1 or 2 is set to 0 and pushed to the main view model before the download task
        // starts; 1 with a zip path publishes the item as the selected effect; 1 without one
        // becomes 2, so the next click downloads again; other values do nothing.
        when (item.status) {
            -1, 2 ->                 { // 触发下载
                item.status = 0
                tmEffectMainViewModel.updateItem(item)
                Axis.getService(ComponentDownloadService::class.java)?.startTask(EffectDownloadTask(item))
            }
            1 -> {
                item.effectZipPath?.let {
                    tmEffectMainViewModel.updateItem(item)
                    templateMakerViewModel.selectedEffectItem.value = item
                } ?: let {
                    item.status = 2
                }
            }
        }
    }

    /**
     * Returns true when the effect may be dispatched now. fontStatus 1 passes after an update, -1
     * and 2 go through the font check below, and any other value passes without an update.
     */
    private fun isFontStatusReady(item: EffectItem): Boolean {
        when (item.fontStatus) {
            1 -> {
                tmEffectMainViewModel.updateItem(item)
                return true
            }
            -1, 2 -> {
                // the font of the first input is checked below
            }
            else -> return true
        }
        val firstFont = item.inputList?.firstOrNull()

        if (firstFont != null && FontHelper.needDownload(firstFont.fontName)) {
            // A started download returns false, so this click does not dispatch the effect.
            if (tmEffectMainViewModel.startFontDownload(item)) {
                tmEffectMainViewModel.updateItem(item)
                return false
            }
        }
        // When no font download is needed or none could be started, the font status is set to 1
        // and dispatch follows with the effect's own status.
        item.fontStatus = 1
        tmEffectMainViewModel.updateItem(item)
        return true
    }

    /**
     * Collects the config items with a positive id (a null id counts as 0) and this tab's effType,
     * skipping any item already equal to one in the list.
     */
    private fun getInitialEffectList(): MutableList<EffectItem> {
        var initEffectList = mutableListOf<EffectItem>()
        templateMakerViewModel.effectConfigs?.let {
            it.forEach {
                if (it?.item?.id ?: 0 > 0 && it?.item?.effType == type) {
                    val item = it?.item
                    if (item != null) {
                        if (!initEffectList.contains(item)) {
                            initEffectList.add(item)
                        }
                    }
                }
            }
        }
        return initEffectList
    }
}
