/*
 * Search screen where the user types or picks a keyword and gets material results page by page in
 * a two-column grid, alongside search history, hot words and a banner ad at the bottom. initData
 * wires up the grid adapter, the input field, the view model observers and the history/hot-word
 * layout. performSearch and load-more both ask the view model for a page using the shared
 * searchKeyword and pageIndex fields. Results come back through searchResultLiveData to
 * onSearchResult, which picks the error, empty or data state and moves pageIndex forward only
 * after a page that is not the last. The banner loader is created in initView and follows the
 * activity's pause, resume and destroy.
 */
package com.ai.fly.material.home.search

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.ad.admob.GpAdIdConfig
import com.ai.fly.base.bean.RestResponse
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.material.edit.MaterialEditService
import com.ai.fly.material.home.R
import com.ai.fly.material.home.bean.GetSearchHotWordsRsp
import com.ai.fly.material.home.bean.SearchHotWords
import com.ai.fly.material.home.bean.SearchMaterialRsp
import com.ai.fly.material.home.category.MaterialCategoryListAdapter
import com.ai.fly.pay.PayService
import com.ai.fly.view.CommonDialog
import com.ai.fly.view.GridItemDecoration
import com.bi.basesdk.pojo.MaterialItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.loader.AdLoader2
import com.dralavo.arch.repository.FetchResult2
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.util.DimensionUtil
import com.dralavo.commonutil.util.ExportResult
import com.dralavo.commonutil.util.Func
import com.dralavo.commonutil.util.KeyboardUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.router.Router
import com.dralavo.widget.MultiStatusView
import kotlinx.android.synthetic.main.search_activity.*
import tv.athena.core.axis.Axis

class MaterialSearchActivity : BizBaseActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener {

    private lateinit var viewModel: MaterialSearchViewModel

    private lateinit var categoryAdapter: MaterialCategoryListAdapter

    private lateinit var multiStatusView: MultiStatusView

    /**
     * Set by keyboardListener, and read by focusSearchInput so it does not request focus again
     * while the keyboard is already up.
     */
    private var keyboardShowing = false

    /**
     * Kept so that a later loadBannerAd can take the previous banner out of adFl before adding a
     * new one.
     */
    private var adBannerView: View? = null

    private var bannerAdLoader: AdLoader2? = null

    /**
     * Page number to request next: performSearch sets it back to 1 for a new keyword, and
     * onSearchResult raises it after each page that is not the last. onSearchResult also compares
     * it with 1 to tell a first page from a later one, so it must still hold the requested page
     * when the result arrives.
     */
    private var pageIndex = 1
    /**
     * Last keyword submitted; performSearch compares the input against it so that submitting the
     * same text again does not reload.
     */
    private var searchKeyword = ""

    override fun getLayoutId(): Int {
        return R.layout.search_activity
    }

    override fun initData(bundle: Bundle?) {
        // Inflated without a parent and handed to the adapter as its empty view; kept GONE until
        // the first result arrives so no empty or error state appears before any search.
        multiStatusView = LayoutInflater.from(this)
            .inflate(R.layout.include_multi_status_view, null) as MultiStatusView
        multiStatusView.visibility = View.GONE
        multiStatusView.setEmptyText(R.string.search_empty_result)
        categoryAdapter = MaterialCategoryListAdapter(this)
        categoryAdapter.setEmptyView(multiStatusView)
        // Runs when mRv scrolls to the end of the list and requests the next page for the current
        // keyword.
        categoryAdapter.setOnLoadMoreListener(
                { onLoadMore() },
                mRv
        )
        mRv.addItemDecoration(
            GridItemDecoration(DimensionUtil.dp2px(8f), 0).apply {
                mIsLastGridDependOnChildren = true
                mIsFirstGridDependOnChildren = true
            }
        )
        // Two columns; the decoration above puts 8dp of spacing between cells.
        mRv.layoutManager = GridLayoutManager(this, 2)
        mRv.adapter = categoryAdapter
        categoryAdapter.setOnItemClickListener(this)

        mSearchViewEt.setOnEditorActionListener { _, i, _ ->
            onSearchEditorAction(i)
        }

        viewModel = ViewModelProviders.of(this).get(MaterialSearchViewModel::class.java)
        viewModel.searchResultLiveData.observe(this) { onSearchResult(it) }
        viewModel.hotWordsLiveData.observe(this) { onHotWordsResult(it) }
        KeyboardUtil.addKeyboardListener(mSearchViewEt, keyboardListener)
        // Focus and keyboard are requested 500 ms later rather than at once, and focusSearchInput
        // skips this if the keyboard is already visible.
        mSearchViewEt.postDelayed(
                { focusSearchInput() },
                500
        )
        // 初始化历史搜索关键字
        mSearchHotWordsLayout.setHistory(viewModel.loadSearchHistory(this))
        mSearchHotWordsLayout.mHistoryDeleteListener = Func.Func1 { historyWord ->
            onHistoryDeleteClick(historyWord)
        }
        // 搜索发现区内容点击
        mSearchHotWordsLayout.mItemClickListener = Func.Func1 { hotWord ->
            onHotWordClick(hotWord)
        }
        // 搜索发现：删除全部历史记录
        mSearchHotWordsLayout.mDeleteAllListener = Func.Func0 { onDeleteAllClick() }

        // 加载热词
        viewModel.requestHotWords()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        loadBannerAd()
    }

    override fun onClick(view: View?) {
        // Compares the clicked view by identity with the back and search buttons; other views do
        // nothing.
        when (view) {
            mBtnBackIv -> {
                KeyboardUtil.hideKeyboard(this, mSearchViewEt)
                finish()
            }
            mBtnSearchTv -> {
                performSearch()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerAdLoader?.destroy()
        KeyboardUtil.removeKeyboardListener(mSearchViewEt, keyboardListener)
        KeyboardUtil.hideKeyboard(this, mSearchViewEt)
    }

    /**
     * Items whose biCateType is "ad" open their actionUrl through Router, and only when it is
     * non-empty; every other item goes to the material edit service, if that service is available.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        categoryAdapter.getItem(i)?.also { materialItem ->
            if ("ad" == materialItem.biCateType) {
                if (!TextUtils.isEmpty(materialItem.actionUrl)) {
                    Router.navigate(this, materialItem.actionUrl)
                }
            } else {
                Axis.getService(MaterialEditService::class.java)?.start(this, materialItem)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        bannerAdLoader?.pause()
        KeyboardUtil.hideKeyboard(this, mSearchViewEt)
    }

    override fun onResume() {
        super.onResume()
        bannerAdLoader?.resume()
    }

    private fun onLoadMore() {
        loadSearchPage()
    }

    private fun focusSearchInput() {
        if (!keyboardShowing) {
            mSearchViewEt.isFocusable = true
            mSearchViewEt.isFocusableInTouchMode = true
            mSearchViewEt.requestFocus()
            KeyboardUtil.showKeyboard(this, mSearchViewEt)
        }
    }

    private fun onSearchEditorAction(actionId: Int): Boolean {
        // Returning true consumes the search key action; any other IME action is left to the
        // default handling.
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
            true
        } else {
            false
        }
    }

    private fun performSearch() {
        // Trimming means input made only of whitespace is ignored, just like empty input.
        val searchWord = mSearchViewEt.text.toString().trim()
        if (TextUtils.isEmpty(searchWord)) {
            return
        }
        KeyboardUtil.hideKeyboard(this, mSearchViewEt)
        // A repeat of the current keyword only hides the keyboard and logs the event. For example,
        // submitting "cat" twice loads once and logs twice.
        if (searchWord != searchKeyword) {
            viewModel.saveSearchHistory(this, searchWord)
            // 隐藏搜索关键字布局
            mSearchHotWordsLayout.visibility = View.GONE
            pageIndex = 1
            searchKeyword = searchWord
            loadSearchPage()
            showLoadingView()
        }
        // 搜索点击埋点
        StatisticsAgent.getInstance().onEvent("SearchPageSearchBtnClick", searchWord)
    }

    private fun loadSearchPage() {
        viewModel.searchMaterial(searchKeyword, pageIndex)
    }

    /**
     * Lazy so that the same listener object is both added in initData and removed in onDestroy.
     */
    private val keyboardListener: ExportResult by lazy {
        object : ExportResult(this@MaterialSearchActivity) {
            override fun onVisibilityChanged(visible: Boolean) {
                keyboardShowing = visible
                if (keyboardShowing) {
                    mSearchViewEt?.requestFocus()
                }
            }
        }
    }

    private fun loadBannerAd() {
        val payService: PayService? = Axis.getService(PayService::class.java)
        // Members get no banner; if the pay or region service is missing, its check counts as not
        // blocking.
        if (payService?.isMember() == true) {
            return
        }
        val indiaService: IndiaCheckService? = Axis.getService(IndiaCheckService::class.java)
        if (indiaService?.admobAdLoadDisable() == true) {
            return
        }

        val adIds = GpAdIdConfig.getAdmobIds() ?: return
        val searchAdId = adIds.searchBannerAdId ?: return

        adBannerView?.let {
            adFl.removeView(it)
        }

        bannerAdLoader = AdServiceFactory.instance.getService()?.createBannerAdLoader()
        adBannerView = bannerAdLoader?.loadBannerView(this, adId = searchAdId)
        adBannerView?.let {
            // The banner is 60dp high and pinned to the bottom of adFl.
            it.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dp2px(60f)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            adFl.addView(it)
        }

    }

    private fun onHistoryDeleteClick(historyWord: String): Boolean {
        viewModel.removeSearchHistory(this, historyWord)
        return true
    }

    /**
     * 搜索发现点击事件
     * 0：热词搜索，直接展示搜索结果列表
     * 1：跳转到对应链接
     */
    private fun onHotWordClick(hotWord: SearchHotWords?): Boolean {
        if (hotWord == null) {
            return true
        }
        // Type 0 fills the input with the emoji-filtered keyword, moves the cursor to the end and
        // clicks the search button, so it takes the same path as a user search. Type 1 opens the
        // url. Any other type is ignored.
        when (hotWord.type) {
            0 -> {
                hotWord.keyword?.let {
                    if (it.isNotEmpty()) {
                        var filter = EmojiFilter.filter(it)
                        mSearchViewEt.setText(filter)
                        mSearchViewEt.setSelection(filter?.length ?: 0)
                        mBtnSearchTv.performClick()
                    }
                }
            }
            1 -> {
                if (hotWord != null && !TextUtils.isEmpty(hotWord.url)) {
                    Router.navigate(this, hotWord.url)
                    KeyboardUtil.hideKeyboard(this, mSearchViewEt)
                }
            }
        }
        return true
    }

    private fun onDeleteAllClick(): Boolean {
        showClearHistoryDialog()
        return true
    }

    /**
     * 展示清除历史记录对话框
     */
    private fun showClearHistoryDialog() {
        CommonDialog(this).apply {
            setNegativeText(R.string.cancel)
            setPositiveText(R.string.delete)
            setMessage(R.string.search_delete_all_history_msg)
            // Position 0 is cancel and position 1 is delete, as handled in
            // onClearHistoryDialogClick.
            setOnButtonClickListener { _, position ->
                onClearHistoryDialogClick(this, position)
            }
            show()
        }
    }

    private fun onClearHistoryDialogClick(dialog: CommonDialog, position: Int) {
        when (position) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                // 清空所有历史记录
                viewModel.clearSearchHistory(this)
                // Clears both the stored history and the history shown in the layout.
                mSearchHotWordsLayout.deleteAllHistory()
                dialog.dismiss()
            }
        }
    }

    private fun onSearchResult(e: CallResult<*>) {
        hideLoadingView()
        multiStatusView.visibility = View.VISIBLE
        // A missing or non-RestResponse payload counts as an error; loadMoreFail is only signalled
        // for later pages, so items already shown stay in place.
        val response = e.data as? RestResponse<*>
        if (response == null) {
            if (pageIndex > 1) {
                categoryAdapter.loadMoreFail()
            }
            multiStatusView.setStatus(MultiStatusView.STATUS_ERROR)
            return
        }
        // A code of -2, or a positive code with null data, clears the grid and shows the empty
        // state. Any other code of 0 or below gives an error. For example, code 1 with null data
        // is empty, while code 0 is an error.
        if (response.code <= 0 || response.data == null) {
            if (response.code == -2 || response.code > 0) {
                // 暂时没有数据
                categoryAdapter.setNewData(mutableListOf())
                multiStatusView.setStatus(MultiStatusView.STATUS_EMPTY)
            } else {
                if (pageIndex > 1) {
                    categoryAdapter.loadMoreFail()
                }
                multiStatusView.setStatus(MultiStatusView.STATUS_ERROR)
            }
            return
        }
        val searchRsp = response.data as SearchMaterialRsp
        // Page 1 replaces the list and later pages are appended.
        updateSearchList(searchRsp.list, pageIndex == 1)
        // With totalPageCount 3, a result for page 3 ends load-more. A result for page 2 completes
        // it and sets pageIndex to 3.
        if (pageIndex >= searchRsp.totalPageCount || searchRsp.list.isNullOrEmpty()) {
            categoryAdapter.loadMoreEnd()
        } else {
            categoryAdapter.loadMoreComplete()
            pageIndex += 1
        }
        // Only matters when the adapter has no items, since the view is the adapter's empty view;
        // the no-results text then shows.
        multiStatusView.setStatus(MultiStatusView.STATUS_EMPTY)
    }

    /**
     * A null result or a null payload passes null on to the layout.
     */
    private fun onHotWordsResult(e: CallResult<FetchResult2<GetSearchHotWordsRsp>>?) {
        val searchHotWordsRsp = e?.data
        val data = searchHotWordsRsp?.data
        mSearchHotWordsLayout.setSearchHotWords(data)
    }

    /**
     * Copies into a new mutable list, and a null list becomes empty, so the adapter never keeps a
     * reference to the response's list.
     */
    private fun updateSearchList(list: List<MaterialItem>?, new: Boolean) {
        val newList = mutableListOf<MaterialItem>()
        if (list != null) {
            newList.addAll(list)
        }
        if (new) {
            categoryAdapter.setNewData(newList)
        } else {
            categoryAdapter.addData(newList)
        }
    }

}
