/*
 * Shows a tabbed home page of material categories: a tab layout tied to a ViewPager whose pages
 * come from HomeMaterialViewPagerAdapter. When the view is created, it builds the view model, asks
 * it for categories, and installs a placeholder adapter of blank tabs so the layout appears before
 * data arrives. When real data arrives and an adapter already exists, the observer on
 * materialTabDataLd calls setData on that adapter rather than building a new one. mSelectTabData
 * lets callers pick a tab by its type. One VideoPreviewView is shared with the adapter, and hide,
 * pause and resume events are passed on to the adapter's timing hooks.
 */
package com.template.list.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.UtilInheritedTabLayout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.back.fragment.IBackPressed
import com.alibaba.android.arouter.launcher.ARouter
import com.bi.basesdk.pojo.MaterialItem
import com.template.edit.videoeditor.component.BaseFragment
import com.template.list.R
import com.template.list.databinding.FragmentHomeMaterialBinding
import com.template.list.home.databean.MaterialCateTabView
import com.template.list.home.databean.MaterialTabData
import com.template.list.home.widget.CustomMaterialTabView
import com.template.list.materialresources.pojo.MaterialData
import com.template.list.widget.VideoPreviewView
import com.yy.mobile.util.pref.SharedPrefUtils
import framework.graphics.base.display.ScreenUtils
import util.app.kit.log.Logger
import util.app.ui.SizeUtils

class HomeMaterialFragment : BaseFragment(), IBackPressed {

    private var mHomeMaterialPagerAdapter: HomeMaterialViewPagerAdapter? = null
    var mHomeMaterialViewModel: HomeMaterialViewModel? = null
    /**
     * Holds a tab type string. When null, the adapter's default tab is used; when set,
     * getSelectTab finds the matching page and the observer in initObserver scrolls to it.
     */
    val mSelectTabData = MutableLiveData<String>()

    var homeMaterialBinding: FragmentHomeMaterialBinding? = null

    /**
     * Starts true, so onResume and onPause forward nothing to the adapter until
     * onHiddenChanged(false) has run at least once.
     */
    private var mIsHidden: Boolean = true
    /**
     * Same color as the selected one but with alpha 0x99 instead of fully opaque.
     */
    private val unSelectedTabTextColor = Color.parseColor("#991C1C1C")
    private val selectedTabTextColor = Color.parseColor("#FF1C1C1C")

    /**
     * Scans the tabs in order and returns the index of the first one whose type equals
     * mSelectTabData. Because forEachIndexed is inline, the inner return leaves this method. It
     * gives 0 when there is no adapter, no tab list or no match.
     */
    private fun getSelectTab(): Int {
        mHomeMaterialPagerAdapter?.tabList?.forEachIndexed { index, it ->
            if (it.type == mSelectTabData.value) {
                return index
            }
        }
        return 0
    }

    /**
     * Pairs category i with tab i. getTabAt returns null past the tab count, so extra categories
     * are skipped. Only categories flagged defaultTab start bold and in the selected color.
     */
    private fun initCustomTabView(categoryList: MutableList<MaterialCateTabView>?) {
        categoryList?.forEachIndexed { index, it ->
            val customTabView = CustomMaterialTabView(requireContext())
            customTabView.setTitleText(it.name)
            if (it.defaultTab) {
                customTabView.setTitleTextColor(selectedTabTextColor)
                customTabView.setTitleTextBold(true)
            } else {
                customTabView.setTitleTextColor(unSelectedTabTextColor)
                customTabView.setTitleTextBold(false)
            }
            customTabView.setTextSize(16f, false)
            homeMaterialBinding?.homeTabLayout?.getTabAt(index)?.customView = customTabView
        }
    }

    private fun initData() {
        mHomeMaterialViewModel?.getMaterialCateTab("BIUGOLITE")
        // Falls back to -1 when there are no arguments or the key is absent.
        mHomeMaterialViewModel?.from = arguments?.getInt(EXTRA_FROM, -1) ?: -1
    }

    /**
     * Marks the first load as successful and builds 4 blank tabs with space-only names, only the
     * first of them default. It also builds 6 empty items (0..5 inclusive), so the pager shows a
     * skeleton until the observer supplies real categories.
     */
    private fun initHolderData() {
        mHomeMaterialViewModel?.firstLoadSuccessOf?.set(true)
        val emptyList = arrayListOf<MaterialItem>().apply {
            for (i in 0..5) {
                add(MaterialItem())
            }
        }
        val emptyTabList = arrayListOf<MaterialCateTabView>().also {
            it.add(
                MaterialCateTabView(
                    "type_holder", "    ", true
                )
            )
            for (i in 0..2) {
                it.add(
                    MaterialCateTabView(
                        "type_holder", "    ", false
                    )
                )
            }
        }
        val materialData = MaterialData().also {
            it.list = emptyList
        }
        initPagerAdapter(emptyTabList, materialData, true)
    }

    private fun initPagerAdapter(
        tabList: MutableList<MaterialCateTabView>?,
        data: MaterialData?,
        isPlaceHolder: Boolean
    ) {
        // Uses 0 as the "from" value if the view model is missing.
        mHomeMaterialPagerAdapter = HomeMaterialViewPagerAdapter(
            childFragmentManager, tabList, data, mHomeMaterialViewModel?.from ?: 0
        )
        // player already exists here, because initView calls installPlayer before initHolderData
        // reaches this method.
        mHomeMaterialPagerAdapter?.attachPlayer(player)

        homeMaterialBinding?.homeViewPager?.adapter = mHomeMaterialPagerAdapter
        // The placeholder hides the indicator with zero height. The observer's update branch later
        // restores a dark color and a 3dp height.
        if (isPlaceHolder) {
            homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorColor(
                Color.parseColor("#FFFFFF")
            )
            homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorHeight(0)
        }
        // Links the tab layout to the pager, so the tabs follow the adapter's pages and page
        // changes.
        homeMaterialBinding?.homeTabLayout?.setupWithViewPager(homeMaterialBinding?.homeViewPager)
        // Only page selection matters: it restyles the tab titles. The other two callbacks just
        // log.
        val pageSelectListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Logger.debug(
                    TAG,
                    "onPageScrollStateChanged state: $state"
                )
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                Logger.debug(
                    TAG,
                    "onPageScrolled position: $position, positionOffset: $positionOffset" +
                            "positionOffsetPixels: $positionOffsetPixels"
                )
            }

            override fun onPageSelected(position: Int) {
                updateTabTitle(position)
            }
        }

        homeMaterialBinding?.homeViewPager?.addOnPageChangeListener(pageSelectListener)
        // A pending mSelectTabData value wins over the adapter's default tab.
        val selectPosition =
            if (mSelectTabData.value == null) {
                mHomeMaterialPagerAdapter?.defaultTabPosition ?: 0
            } else {
                getSelectTab()
            }
        // false jumps straight to the page without the scroll animation.
        homeMaterialBinding?.homeViewPager?.setCurrentItem(selectPosition, false)
    }

    private fun initView() {
        homeMaterialBinding?.reloadView?.setStatus(2)
        // Tapping the reload view asks the view model for the category list again.
        homeMaterialBinding?.reloadView?.setOuterOnClickListener {
            mHomeMaterialViewModel?.getNewMaterialCateTab()
        }

        // Lets tabs draw into the layout's padding instead of being clipped at it.
        homeMaterialBinding?.homeTabLayout?.clipToPadding = false
        // 更多设置按钮点击
        homeMaterialBinding?.moreBtn?.setOnClickListener {
            ARouter.getInstance()
                .build("/app/settingpath")
                .navigation(lifecycleActivity)
        }
        homeMaterialBinding?.title?.text = getString(R.string.app_name)
        // Must run before initHolderData, so that initPagerAdapter has a player to attach.
        installPlayer()
    }

    private fun initViewModel() {
        mHomeMaterialViewModel = ViewModelProvider(this).get(HomeMaterialViewModel::class.java)
        homeMaterialBinding?.viewModel = mHomeMaterialViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.i(TAG, "onCreateView, savedInstanceState: ${savedInstanceState}")
        homeMaterialBinding =
            FragmentHomeMaterialBinding.inflate(inflater, container, false)
        homeMaterialBinding?.lifecycleOwner = this
        return homeMaterialBinding?.root
    }

    /**
     * The order matters. The view model must exist before initView binds it and before initData
     * calls it. Observers are registered before the placeholder adapter exists, so data arriving
     * later takes the setData path.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.i(TAG, "onViewCreated, savedInstanceState: ${savedInstanceState}")
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        initView()
        initData()
        initObserver()
        initHolderData()
        judgeTemplateListExposure()
    }

    // 保存到sp里面，只会触发一次
    private fun judgeTemplateListExposure() {
        // The key is a string resource id. The flag is written only while it is still false, and
        // the value read here is not used for anything else.
        val exposureKey = R.string.pref_key_template_list_exposure
        val isCalculated = SharedPrefUtils.getBoolean(
            exposureKey,
            false
        )
        if (!isCalculated) {
            SharedPrefUtils.put(exposureKey, true)
        }

    }

    /**
     * Makes the selected tab bold at 16sp and every other tab normal at 14sp. It does this by
     * reaching into each tab's mView.mTextView, and the typefaces are rebuilt on each call.
     */
    private fun updateTabTitle(position: Int) {

        if (homeMaterialBinding == null) {
            return
        }

        val typeNormal = Typeface.create("sans-serif", Typeface.NORMAL)
        val typeBold = Typeface.create("sans-serif", Typeface.BOLD)

        for (i in 0 until (homeMaterialBinding!!.homeTabLayout.tabCount)) {
            homeMaterialBinding!!.homeTabLayout.getTabAt(i)?.let {
                if (position == i) {
                    it.mView.mTextView.typeface = typeBold
                    it.mView.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                } else {
                    it.mView.mTextView.typeface = typeNormal
                    it.mView.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
        }
    }

    override fun onBackPressed() {

    }

    /**
     * Returns false, and onBackPressed has an empty body, so this fragment takes no action on
     * back.
     */
    override fun validBackPressed(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    fun initObserver() {
        // Guards run in order. With no context or fragment manager, the event is ignored. Null
        // data with an existing adapter clears its fragments. Null data with no adapter falls
        // through and builds an adapter from null lists.
        mHomeMaterialViewModel?.materialTabDataLd?.observe(
            viewLifecycleOwner, Observer<MaterialTabData> { data ->
                Logger.debug(TAG, "init tab ui, size: ${data?.categoryList?.size}")
                if (context == null) return@Observer
                if (fragmentManager == null) return@Observer
                if (data == null && mHomeMaterialPagerAdapter != null) {
                    mHomeMaterialPagerAdapter?.clearFragment()
                    return@Observer
                }
                // The adapter is still null only if data arrives before the placeholder is
                // installed.
                if (mHomeMaterialPagerAdapter == null) {
                    initPagerAdapter(
                        data?.categoryList, data?.materialListView, false
                    )
                } else {
                    mHomeMaterialPagerAdapter!!.setData(
                        data?.categoryList, data?.materialListView
                    )
                    // Keeps one page on each side of the current page alive.
                    setOffscreenPageLimit(1)
                    // Styles the titles for the default tab. If selectPosition below is different,
                    // setCurrentItem fires onPageSelected, which restyles the titles for that page
                    // instead.
                    updateTabTitle(mHomeMaterialPagerAdapter!!.defaultTabPosition)
                    val selectPosition =
                        if (mSelectTabData.value == null) {
                            mHomeMaterialPagerAdapter?.defaultTabPosition ?: 0
                        } else {
                            getSelectTab()
                        }
                    homeMaterialBinding?.homeViewPager?.setCurrentItem(selectPosition, false)

                    // Restores the indicator that the placeholder hid: dark color, height of 3dp
                    // converted to pixels.
                    homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorColor(
                        Color.parseColor("#1C1C1C")
                    )
                    homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorHeight(
                        SizeUtils.dp2px(requireContext(), 3f)
                    )
                }
            })
        // Hides the no-data icon only when the field is exactly true; false or null shows it. The
        // cast throws if the source is not an ObservableField.
        mHomeMaterialViewModel?.firstPageDateExist?.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(field: Observable?, fieldId: Int) {
                val fieldBool: ObservableField<*> = field as ObservableField<*>
                Logger.debug(TAG, "firstLoadSuccessOf ${fieldBool.get()}")
                homeMaterialBinding?.noDataIconHome?.visibility =
                    if (fieldBool.get() == true) View.GONE else View.VISIBLE
            }
        })

        // On an error flag of true, this drops the adapter's fragments and shows the reload view;
        // any other value hides the reload view.
        mHomeMaterialViewModel?.firstPageDateError?.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(field: Observable?, fieldId: Int) {
                val fieldBool: ObservableField<*> = field as ObservableField<*>
                Logger.debug(TAG, "firstPageDateError ${fieldBool.get()}")
                if (fieldBool.get() == true) {
                    mHomeMaterialPagerAdapter?.clearFragment()
                }
                homeMaterialBinding?.reloadView?.visibility =
                    if (fieldBool.get() == true) View.VISIBLE else View.GONE
            }
        })

        // Scrolls with animation once a tab list exists. Before that, initPagerAdapter reads the
        // pending value when it sets the first page.
        mSelectTabData.observe(
            viewLifecycleOwner, Observer<String> { value ->
                if (mHomeMaterialPagerAdapter?.tabList != null) {
                    homeMaterialBinding?.homeViewPager?.setCurrentItem(getSelectTab(), true)
                }
            })
    }

    private fun setOffscreenPageLimit(limit: Int) {
        homeMaterialBinding?.homeViewPager?.offscreenPageLimit = limit
    }

    /**
     * Returns "" when there are no tabs. Otherwise it returns the type of the current page's tab,
     * which can be null; it uses page 0 if the binding is gone.
     */
    fun getTabId(): String? {
        val size = mHomeMaterialPagerAdapter?.tabList?.size ?: 0
        var category: String? = ""
        if (size > 0) {
            category =
                mHomeMaterialPagerAdapter?.tabList
                    ?.get(homeMaterialBinding?.homeViewPager?.currentItem ?: 0)?.type
        }
        return category
    }

    /**
     * Forwards the refresh to the fragment of the page currently shown, if that fragment is found.
     */
    fun autoRefresh() {
        mHomeMaterialPagerAdapter?.getFragment(homeMaterialBinding?.homeViewPager?.currentItem ?: 0)?.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var player: VideoPreviewView? = null

    /**
     * Unhooks the player from the adapter first, then stops and detaches it and drops the
     * reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHomeMaterialPagerAdapter?.detachPlayer()
        uninstallPlayer()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.debug(TAG, "hidden: $hidden")
        mIsHidden = hidden

        // Hiding counts as pausing for the adapter's reporting, and showing counts as resuming;
        // hiding also detaches the player.
        if (hidden) {
            mHomeMaterialPagerAdapter?.reportWhenPausing()
        } else {
            mHomeMaterialPagerAdapter?.recordTimeWhenResuming()
        }

        if (hidden) {
            player?.detach()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(TAG, "onPause")
        // Skipped while hidden, because onHiddenChanged already reported when the fragment was
        // hidden.
        if (!mIsHidden) {
            mHomeMaterialPagerAdapter?.reportWhenPausing()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume")
        if (!mIsHidden) {
            mHomeMaterialPagerAdapter?.recordTimeWhenResuming()
        }
    }

    private fun installPlayer() {
        player = VideoPreviewView(requireContext())
    }

    private fun uninstallPlayer() {
        player?.stop()
        player?.detach()
        player = null
    }

    companion object {
        const val TAG = "HomeMaterialFragment"
        const val EXTRA_FROM: String = "extra_from"
    }

    /**
     * Uses reflection to swap ViewPager's private mScroller for a linear Scroller that ignores the
     * requested duration. A scroll of at least one screen width takes during/40; any other scroll
     * takes during. For example, with during=400, a full-width jump takes 10 ms and a partial
     * swipe takes 400 ms. If the field is missing or cannot be set, the stack trace is printed and
     * the pager is left as it was.
     */
    fun setAnimationDurtion(during: Int, mViewPager: ViewPager) {
        try {
            //viewpager切换速度
            val scroller = ViewPager::class.java.getDeclaredField("mScroller");
            scroller.isAccessible = true;
            scroller.set(mViewPager, object : Scroller(context, LinearInterpolator()) {
                override fun startScroll(
                    startX: Int,
                    startY: Int,
                    dx: Int,
                    dy: Int,
                    duration: Int
                ) {
                    Logger.debug(
                        TAG,
                        "dx: $dx, dy: $dy, screen width: ${
                            ScreenUtils.getScreenWidth(context)
                        }"
                    )
                    super.startScroll(
                        startX, startY, dx, dy,
                        if (Math.abs(dx) >= ScreenUtils.getScreenWidth(context)) during / 40 else during
                    )
                }

                // The four-argument form is overridden too, so scrolls that use the default
                // duration also get the forced duration.
                override fun startScroll(
                    startX: Int,
                    startY: Int,
                    dx: Int,
                    dy: Int
                ) {
                    super.startScroll(
                        startX, startY, dx, dy,
                        if (Math.abs(dx) >= ScreenUtils.getScreenWidth(context)) during / 40 else during
                    )
                }
            })
        } catch (e: NoSuchFieldException) {
            e.printStackTrace();
        } catch (e: IllegalArgumentException) {
            e.printStackTrace();
        } catch (e: IllegalAccessException) {
            e.printStackTrace();
        }
    }
}
