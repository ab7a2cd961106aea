/*
 * Runs a search screen made of a title bar with an edit field, a ViewPager of result pages tied to
 * a tab layout, and a bottom banner ad. The activity-scoped SearchViewModel is the shared state.
 * performSearch hands the trimmed query to it, and LiveData observers push results, result codes
 * and the active type back into the material page's adapter, its empty state and the selected tab.
 * onViewCreated has to run initView, setupViewPager, setupFirstTabView and observeViewModel in
 * that order, because the first-tab styling needs the tabs that setupViewPager creates and the
 * observers read the pager adapter it sets. The ad loader follows the fragment's pause, resume and
 * view destruction.
 */
package com.template.list.home.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.UtilInheritedTabLayout
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import gp.ad.config.GpAdIdConfig
import app.adsdk.base.loader.AdLoader
import app.util3.DensityUtils
import app.common.util.keyboard.KeyboardUtils
import app.klog.api.KLog
import app.core.util.toast.ToastUtils
import com.ad.admob.GpAdIds
import com.ai.fly.material.home.bean.SearchMaterialRsp
import com.bi.basesdk.pojo.MaterialItem
import com.chad.library.adapter.base.BaseViewHolder
import com.dralavo.ad.GpAdService
import com.template.edit.videoeditor.component.BaseFragment
import com.template.list.R
import com.template.list.databinding.SearchMainFragmentBinding
import mt.service.billing.IBillingProxyService
import mt.service.billing.IBillingService
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.Axis
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo

class SearchMainFragment : BaseFragment() {

    /**
     * Null until onCreateView runs; every view access goes through safe calls, so a call made
     * before inflation does nothing.
     */
    private var searchMainFragmentBinding: SearchMainFragmentBinding? = null

    /**
     * Fetched from the activity's ViewModelProvider, so any other component that uses the same
     * activity provider gets this same instance.
     */
    private var viewModel: SearchViewModel? = null

    /**
     * Created in setupViewPager. The observers ask it for the material page, and while it is null
     * the results they receive are dropped.
     */
    private var searchMainViewPagerAdapter: SearchMainViewPagerAdapter? =
            null

    /**
     * Both colours share the same RGB and differ only in the alpha byte: 0x99 (153 of 255) for
     * unselected titles and 0xFF for the selected one.
     */
    private val unSelectedTabTextColor = Color.parseColor("#991C1C1C") // 60% opacity
    private val selectedTabTextColor = Color.parseColor("#FF1C1C1C") // 100% opacity

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        searchMainFragmentBinding = SearchMainFragmentBinding.inflate(inflater, container, false)
        // A lifecycle owner is needed for LiveData used in binding expressions to update the
        // views.
        searchMainFragmentBinding?.setLifecycleOwner(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        inflateBinding(inflater, container, savedInstanceState)
        return searchMainFragmentBinding?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java)
        // The binding receives the view model before any listeners or observers are set up.
        searchMainFragmentBinding?.setViewModel(viewModel)
        initView()
        setupViewPager()
        // Must follow setupViewPager, because getTabAt(0) only finds a tab once setupWithViewPager
        // has built the tabs.
        setupFirstTabView(searchMainFragmentBinding?.tabLayout)
        observeViewModel()
    }

    private fun observeViewModel() {
        // The emitted list only decides isEnd; the items shown come from the material page's own
        // view model. For example, an empty emitted list gives lastOrNull() null, so isEnd
        // defaults to true and loading more is ended.
        viewModel?.getSearchMaterialRspList()?.observe(viewLifecycleOwner, Observer<ArrayList<SearchMaterialRsp>?> { searchVideoRspArrayList ->
            if (searchVideoRspArrayList == null) {
                return@Observer
            }
            val materialHome = searchMainViewPagerAdapter?.getMaterialFragment()
            materialHome?.let { fragment ->
                val isLoadMore: Boolean = fragment.viewModel?.isLoadMore() ?: false
                val isEnd: Boolean = searchVideoRspArrayList.lastOrNull()?.isEnd() ?: true
                val data: ArrayList<MaterialItem> =
                        fragment.viewModel?.getMaterialList() ?: ArrayList()

                // This reads the current code at the moment the list arrives, and it may be null
                // if no code was ever posted.
                val searchResultCode: Int? = fragment.viewModel?.getSearchResultCode()?.value

                onSearchResult(fragment, isLoadMore, data, isEnd, searchResultCode)
            }


        })
        // Any non-null code hides the loading view. Only code 2 also changes the empty state,
        // which is the value performSearch writes when no network is available.
        viewModel?.getSearchResultCode()?.observe(viewLifecycleOwner, Observer { code ->
            if (code == null) return@Observer
            val materialHome = searchMainViewPagerAdapter?.getMaterialFragment()
            updateEmptyState(materialHome, code)

            hideLoading()
        })

        viewModel?.getActiveType()?.observe(viewLifecycleOwner, Observer { type ->
            selectTabByType(type)
        })
    }

    /**
     * Unknown or null types fall back to index 0. The isAdded guard stops a late call from
     * touching views after the fragment is detached.
     */
    fun selectTabByType(type: String?) {
        if (!isAdded) return
        val targetIndex = when (type) {
            "material" -> 0
            "user" -> 1
            "video" -> 2
            "challenge" -> 3
            else -> 0
        }
        // The index must be within the adapter's page count. With no adapter the count is 0, so
        // nothing happens; "challenge" (index 3) needs at least four pages. Passing false switches
        // pages without a scroll animation.
        if (targetIndex >= 0 && targetIndex < (searchMainViewPagerAdapter?.count ?: 0)) {
            searchMainFragmentBinding?.viewPager?.setCurrentItem(targetIndex, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only OK results that carry an Intent are forwarded; any other result stops after the
        // super call.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Forward the result to all fragments in the child fragment manager
            val fragments = childFragmentManager.fragments
            if (fragments != null && !fragments.isEmpty()) {
                // Each child fragment, including the pager pages, gets the same request code, so
                // each page must ignore codes that are not its own.
                for (fragment in childFragmentManager.fragments) {
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the listener installed in initView, and the ad loader is destroyed together
        // with the view that holds its banner.
        searchMainFragmentBinding?.searchTitleBar?.removeEditChangedListener()
        gpAdLoader?.destroy()
    }

    override fun onPause() {
        super.onPause()
        gpAdLoader?.pause()
        // The keyboard is hidden whenever the screen leaves the foreground, alongside pausing the
        // ad.
        KeyboardUtils.hideSoftInput(context, searchMainFragmentBinding?.searchTitleBar?.searchEdit)
    }

    override fun onResume() {
        super.onResume()
        gpAdLoader?.resume()
    }

    private fun setupViewPager() {
        searchMainViewPagerAdapter =
                SearchMainViewPagerAdapter(childFragmentManager)
        searchMainFragmentBinding?.viewPager?.adapter = searchMainViewPagerAdapter
        // Keeps three pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        searchMainFragmentBinding?.viewPager?.offscreenPageLimit = 3
        searchMainFragmentBinding?.tabLayout?.setupWithViewPager(searchMainFragmentBinding?.viewPager)

        // Only selection matters here, because updateTabColors restyles all four positions at
        // once; unselect and reselect need no work.
        searchMainFragmentBinding?.tabLayout?.addOnTabSelectedListener(object :
                UtilInheritedTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: UtilInheritedTabLayout.Tab?, fromUser: Boolean) {
                tab?.let {
                    updateTabColors(searchMainFragmentBinding?.tabLayout, tab.position)
                }
            }

            override fun onTabUnselected(tab: UtilInheritedTabLayout.Tab?) {}

            override fun onTabReselected(tab: UtilInheritedTabLayout.Tab?) {}
        })
    }

    /**
     * Only tab 0 gets a custom view here, styled as selected to match the pager's starting page.
     * Nothing happens without a layout or a context.
     */
    private fun setupFirstTabView(tabLayout: UtilInheritedTabLayout?) {
        if (tabLayout != null) {
            if (context != null) {
                val tabView = CustomCommunityTabView(requireContext())
                tabView.setTitleText(getString(R.string.search_tab_template))
                tabView.setTitleTextColor(selectedTabTextColor)
                tabView.setTitleTextBold(true)
                tabView.setRedDotVisible(View.GONE)
                val firstTab: UtilInheritedTabLayout.Tab? = tabLayout.getTabAt(0)
                if (firstTab != null) {
                    firstTab.setCustomView(tabView)
                }
            }
        }
    }

    /**
     * Each title view is found by casting the tab's custom view, and a tab without a
     * CustomCommunityTabView gives null and is skipped. For selectedPosition 2, tab2 turns bold
     * with the full colour and the others get the 60% colour; positions outside 0 to 3 match no
     * branch and nothing changes.
     */
    private fun updateTabColors(tabLayout: UtilInheritedTabLayout?, selectedPosition: Int) {
        if (tabLayout == null) return
        val tab0 = tabLayout.getTabAt(0)?.getCustomView() as? CustomCommunityTabView
        val tab1 = tabLayout.getTabAt(1)?.getCustomView() as? CustomCommunityTabView
        val tab2 = tabLayout.getTabAt(2)?.getCustomView() as? CustomCommunityTabView
        val tab3 = tabLayout.getTabAt(3)?.getCustomView() as? CustomCommunityTabView

        when (selectedPosition) {
            0 -> {
                tab0?.setTitleTextColor(selectedTabTextColor)
                tab0?.setTitleTextBold(true)
                tab1?.setTitleTextColor(unSelectedTabTextColor)
                tab1?.setTitleTextBold(false)
                tab2?.setTitleTextColor(unSelectedTabTextColor)
                tab2?.setTitleTextBold(false)
                tab3?.setTitleTextColor(unSelectedTabTextColor)
                tab3?.setTitleTextBold(false)
            }
            1 -> {
                tab0?.setTitleTextColor(unSelectedTabTextColor)
                tab0?.setTitleTextBold(false)
                tab1?.setTitleTextColor(selectedTabTextColor)
                tab1?.setTitleTextBold(true)
                tab2?.setTitleTextColor(unSelectedTabTextColor)
                tab2?.setTitleTextBold(false)
                tab3?.setTitleTextColor(unSelectedTabTextColor)
                tab3?.setTitleTextBold(false)
            }
            2 -> {
                tab0?.setTitleTextColor(unSelectedTabTextColor)
                tab0?.setTitleTextBold(false)
                tab1?.setTitleTextColor(unSelectedTabTextColor)
                tab1?.setTitleTextBold(false)
                tab2?.setTitleTextColor(selectedTabTextColor)
                tab2?.setTitleTextBold(true)
                tab3?.setTitleTextColor(unSelectedTabTextColor)
                tab3?.setTitleTextBold(false)
            }
            3 -> {
                tab0?.setTitleTextColor(unSelectedTabTextColor)
                tab0?.setTitleTextBold(false)
                tab1?.setTitleTextColor(unSelectedTabTextColor)
                tab1?.setTitleTextBold(false)
                tab2?.setTitleTextColor(unSelectedTabTextColor)
                tab2?.setTitleTextBold(false)
                tab3?.setTitleTextColor(selectedTabTextColor)
                tab3?.setTitleTextBold(true)
            }
        }
    }

    /**
     * Shared by every page type through its generic adapter: load-more results are appended, and a
     * fresh search replaces the list and scrolls back to the top.
     */
    private fun <T, K: BaseViewHolder> onSearchResult(
            fragment: SearchBaseFragment<T, K>,
            isLoadMore: Boolean,
            data: List<T>,
            isEnd: Boolean,
            searchResultCode: Int?
    ) {
        hideLoading()
        //更新数据
        if (isLoadMore) {
            fragment.adapter?.addData(data)
        } else {
            fragment.adapter?.setNewData(data)
        }

        //根据是否有下一页数据加载更多的时候
        if (isEnd) {
            fragment.adapter?.loadMoreEnd(true)
        } else {
            fragment.adapter?.loadMoreComplete()
        }

        // Empty adapter data with any code other than 0 or -1 (null included) sets status 0, and
        // code -1 resets the page whatever its data. For example, empty data with code 2 sets
        // status 0, and non-empty data with code 5 does neither.
        if (fragment.adapter != null && fragment.adapter?.data?.isEmpty() == true
                && (searchResultCode == null || searchResultCode != 0) && (searchResultCode == null || searchResultCode != -1)) {
            fragment.updateStatus(0, isLoadMore)
        } else if (searchResultCode != null && searchResultCode == -1) {
            fragment.resetSearch()
        }

        if (!isLoadMore) {
            fragment.getRecyclerView()?.scrollToPosition(0)
        }
        // Turns the flag from false to true only; a null value stays null. onBackClick reads this
        // flag to choose between resetting the screen and finishing the activity.
        if (viewModel?.getHasSearchResult()?.value == false) {
            viewModel?.getHasSearchResult()?.value = true
        }
    }

    private fun <T, K: BaseViewHolder> updateEmptyState(
            fragment: SearchBaseFragment<T, K>?,
            code: Int
    ) {
        fragment?.let {

            val data: List<T>? = it.adapter?.data

            // The status changes only when the adapter exists, holds no items and the code is 2; a
            // page that still shows earlier results keeps them.
            if (data != null && data.isEmpty()) {
                if (code == 2) {
                    fragment.updateStatus(2, false)
                }
            }
        }
    }

    /**
     * Stored in a field so the same instance is handed to the title bar in initView.
     */
    private var editChangeListener: SearchEditTitleBarLayout.EditChangeListener? =
        null
    private fun initView() {
        editChangeListener = object : SearchEditTitleBarLayout.EditChangeListener {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                // Blank or whitespace-only text hides the delete button; this listener never shows
                // it again.
                if (TextUtils.isEmpty(content.trim())) {
                    searchMainFragmentBinding?.searchTitleBar?.deleteKeywordBtn?.visibility = View.GONE
                }
            }

            override fun onCancelClick() {
                hideKeyboard()
            }

            override fun onBackClick() {
                // 判断当前是否有搜索结果
                val currentStatus: Boolean? = viewModel?.getHasSearchResult()?.value
                // A null flag counts as no results, so pressing back then finishes the activity
                // instead of resetting the screen.
                if (currentStatus != null && currentStatus) {
                    // 如果是有搜索结果的，需要重置界面
                    viewModel?.getHasSearchResult()?.value = false
                    hideKeyboard()
                } else {
                    activity?.finish()
                    hideKeyboard()
                }
            }
        }

        searchMainFragmentBinding?.searchTitleBar?.apply {
            searchEdit?.let{
                it.setHint(R.string.search_edit_hit)
                // The cursor starts hidden, and performSearch hides it again after each search.
                it.isCursorVisible = false
                it.setOnKeyListener(SearchEditKeyListener(searchMainFragmentBinding?.searchTitleBar!!, this@SearchMainFragment))
                it.setOnClickListener(SearchEditClickListener(searchMainFragmentBinding?.searchTitleBar!!, this@SearchMainFragment))
            }
            searchBtn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    performSearch()
                }
            })
            setSearchEditChangeListener(editChangeListener)
        }

        // Runs last, after the title bar is wired, because loadBannerAd uses requireView to find
        // the ad container.
        loadBannerAd()
    }

    /** 搜索界面底部banner广告  */
    private var gpBannerAdView: View? = null
    private var gpAdLoader: AdLoader? = null

    private fun loadBannerAd() {
        val billingService: IBillingService? = Axis.getService(IBillingProxyService::class.java)
        // Users who have purchased see no banner; missing ad ids also stop the load early.
        if (billingService != null && billingService.isPurchased) {
            return
        }

        val gpAdIds: GpAdIds = GpAdIdConfig.getAdmobIds() ?: return

        val adId: String = gpAdIds.getSearchBannerAdId() ?: return
        // On a repeated load the old banner is removed first, so the container never holds two
        // banners.
        if (gpBannerAdView != null) {
            // 移除之前的广告视图
            requireView().findViewById<FrameLayout>(R.id.adFl).removeView(gpBannerAdView)
        }

        val adService = Axis.getService(GpAdService::class.java)

        gpAdLoader = adService?.createBannerAdLoader()
        gpBannerAdView = gpAdLoader?.createBannerView(requireActivity())
        // If no banner view is created, the loader is still kept and nothing is added or loaded.
        if (gpBannerAdView  == null) {
            return
        }
        val layoutParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        gpBannerAdView?.setLayoutParams(layoutParams)

        requireView().findViewById<FrameLayout>(R.id.adFl).addView(gpBannerAdView)

        KLog.info(TAG, "search banner ad Id:$adId")
        gpAdLoader?.loadAd(adId)
    }

    private fun hideKeyboard() {
        // The view model is told first, so its state changes before the keyboard is hidden.
        viewModel?.onKeyboardHide()
        KeyboardUtils.hideSoftInput(context, searchMainFragmentBinding?.searchTitleBar?.searchEdit)
    }

    /** 收到搜索请求事件时执行搜索  */
    @MessageBinding
    fun search(event: SearchRequestEvent) {
        // A search request event takes the same path as tapping the search button.
        performSearch()
    }


    fun performSearch() {
        searchMainFragmentBinding?.searchTitleBar?.searchEdit?.isCursorVisible = false
        val content = searchMainFragmentBinding?.searchTitleBar?.searchEdit?.text.toString().trim()
        KLog.info(TAG, "search Text = $content")
        // 判断搜索框文案是否为空
        if (TextUtils.isEmpty(content) || content.matches("\\s+".toRegex())) {
            searchMainFragmentBinding?.searchTitleBar?.searchEdit?.setText("")
            ToastUtils.showShort(R.string.search_content_cannot_empty)
            return
        }
        // 判断当前网络状态
        if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.getAppContext())) {
            ToastUtils.showToast(R.string.str_null_network, 0)
            // Offline, the flag is set to true and the code to 2. The code observer then hides the
            // loading view and, if the material list is empty, shows status 2 on it.
            viewModel?.getHasSearchResult()?.value = true
            viewModel?.getSearchResultCode()?.value = 2
            KeyboardUtils.hideSoftInput(context, searchMainFragmentBinding?.searchTitleBar?.searchEdit)
            return
        }
        viewModel?.search(content)
        // The loading view is shown only while the hosting activity is still alive and the
        // fragment is attached.
        if (activity != null && !requireActivity().isDestroyed && !requireActivity().isFinishing && !isDetached) {
            showLoading(true)
        }
        KeyboardUtils.hideSoftInput(context, searchMainFragmentBinding?.searchTitleBar?.searchEdit)
    }

    companion object {
        private const val TAG = "SearchMainFragment"
    }
}
