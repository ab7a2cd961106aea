/*
 * Runs the home screen's material category pager, where a tab layout is bound to a ViewPager whose
 * pages come from HomeMaterialViewPagerAdapter. On view creation it gets the view model, wires the
 * buttons and requests category tabs. It then installs a placeholder adapter of blank tabs and
 * items, which real data from materialTabDataLd later refreshes or replaces. Membership state and
 * pay success switch which pro entry icons show, and one VideoPreviewView is created per view and
 * handed to each adapter. Visibility changes are forwarded to the adapter for reporting, and
 * teardown is split between onDestroyView (listeners) and onDestroy (player, subscriptions).
 */
package com.template.list.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ai.fly.login.LoginService
import com.ai.fly.pay.PayListener
import com.ai.fly.pay.PayService
import com.alibaba.android.arouter.launcher.ARouter
import com.bi.basesdk.pojo.MaterialItem
import com.template.common.servercountry.ServerCountryParam
import com.template.edit.videoeditor.component.BaseFragment
import com.template.list.R
import com.template.list.databinding.FragmentHomeMaterialNewBinding
import com.template.list.home.databean.MaterialCateTabView
import com.template.list.home.databean.MaterialTabData
import com.template.list.home.servercountry.LocationInfo
import com.template.list.home.widget.CustomMaterialTabView
import com.template.list.materialresources.pojo.MaterialData
import com.template.list.widget.VideoPreviewView
import com.template.util.RuntimeContext
import com.yy.mobile.util.pref.SharedPrefUtils
import common.core.base.locale.LocaleUtils
import common.tools.config.feature.home.HomeStyleConfig
import common.tools.data.servercountry.ServerCountryRepository
import common.tools.util.AppStateUtils
import common.tools.util.DimenUtils
import common.tools.util.SimUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.athena.core.axis.Axis
import ui.backpress.fragment.BackPressHandler
import utility.app.display.DisplayUtils
import utility.app.log.core.KLog
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class HomeMaterialNewFragment : BaseFragment(), BackPressHandler {
    /**
     * Holds the five-second timer and the server-country request; it is disposed only in
     * onDestroy, not in onDestroyView.
     */
    private val compositeDisposable = CompositeDisposable()
    var mHomeMaterialViewModel: HomeMaterialViewModel? = null

    /**
     * Tab type string to select; getSelectTab maps it to an index by matching
     * MaterialCateTabView.type, and its observer moves the pager once a tab list exists.
     */
    val mSelectTabData: MutableLiveData<String> = MutableLiveData<String>()

    private var mHomeMaterialPagerAdapter: HomeMaterialViewPagerAdapter? = null

    /**
     * 当前fragment是否被hidden
     */
    private var mIsHidden = true
    /**
     * Set in onCreateView; almost every use goes through safe calls, except the two post blocks in
     * initView, which dereference it with !!.
     */
    var homeMaterialBinding: FragmentHomeMaterialNewBinding? = null

    /**
     * Used by initCustomTabView; the 0x99 alpha makes unselected titles about 60% opaque, against
     * the fully opaque selected colour.
     */
    private val unSelectedTabTextColor = Color.parseColor("#991C1C1C")
    private val selectedTabTextColor = Color.parseColor("#FF1C1C1C")

    private var titleAdapter: MaterialCategoryTitleAdapter? = null

    /**
     * Created in initView and passed to each new adapter through attachPlayer; it is detached when
     * the fragment is hidden and released in onDestroy.
     */
    private var player: VideoPreviewView? = null

    private var payListener: PayListener? = null

    /**
     * Both callback references are kept so onDestroyView can remove the exact instances that
     * initObserver registered.
     */
    private var firstPageDateExistCallback: Observable.OnPropertyChangedCallback? = null

    private var firstPageDateErrorCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * Order matters: initViewModel must run before initView and initData, which go through
     * mHomeMaterialViewModel, and initObserver registers before initHolderData installs the
     * placeholder adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        KLog.i(TAG, "onViewCreated, savedInstanceState: $savedInstanceState")
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView();
        initData()
        initObserver()
        initHolderData()
        judgeTemplateListExposure()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        KLog.i(TAG, "onCreateView, savedInstanceState: $savedInstanceState")
        // Registered once per view; onDestroyView removes it, so registration and removal pair up
        // with the view lifecycle.
        registerPayListener()
        homeMaterialBinding = FragmentHomeMaterialNewBinding.inflate(inflater, container, false);
        homeMaterialBinding?.setLifecycleOwner(this)
        return homeMaterialBinding?.root
    }

    private fun judgeTemplateListExposure() {
        val key = R.string.pref_key_template_list_exposure
        // Reads the flag first so the preference is written only on the first exposure.
        if (SharedPrefUtils.getBoolean(key, false).not()) {
            SharedPrefUtils.put(key, true)
        }
    }

    private fun initData() {
        mHomeMaterialViewModel?.getMaterialCateTab("BIUGOLITE")

        // Falls back to -1 both when there are no arguments and when EXTRA_FROM is absent;
        // initPagerAdapter later reads this value.
        mHomeMaterialViewModel?.from = arguments?.getInt(EXTRA_FROM, -1) ?: -1

        // On first launch the country is queried at once; otherwise the timer delays it, and
        // disposing compositeDisposable before it fires cancels the query.
        if (AppStateUtils.isFirstLaunch()) {
            queryServerCountry()
        } else {
            // 用户停留 5s 以上再请求服务端定位信息
            compositeDisposable.b(io.reactivex.Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    queryServerCountry()
                }, {
                })
            )
        }
    }

    /**
     * Placeholder content so the layout is not empty before real data: six empty MaterialItem
     * objects and four blank tabs, of which only the first is the default. isMock=true hides the
     * tab indicator.
     */
    private fun initHolderData() {
        mHomeMaterialViewModel?.firstLoadSuccessOf?.set(true)
        val list: ArrayList<MaterialItem> = arrayListOf()
        for (i in 0..5) {
            val item = MaterialItem()
            list.add(item)
        }
        val cate: ArrayList<MaterialCateTabView> = arrayListOf()
        cate.add(MaterialCateTabView("type_holder", "    ", true))
        for (i in 0..2) {
            cate.add(MaterialCateTabView("type_holder", "    ", false))
        }
        val data = MaterialData()
        data.list = list
        initPagerAdapter(cate, data, true)
    }


    /**
     * Only success changes the UI, switching to the member icons; failures are ignored.
     */
    private fun registerPayListener() {
        payListener = object : PayListener {

            override fun onPaySuccess() {
                setPayIcons(true)
            }

            override fun onPayFail(errorCode: Int, errorMessage: String?) {

            }
        }
        Axis.getService(PayService::class.java)?.registerPayListener(payListener!!)
    }

    /**
     * Two layouts exist, chosen by isNewUserStyle. For a member the animated banner is hidden; the
     * old style also swaps proInTab for the static proInBanner, and the new style hides
     * proInTabNew. A non-member gets the reverse.
     */
    private fun setPayIcons(isMember: Boolean) {
        val isNewUserStyle = HomeStyleConfig.isNewUserStyle()
        if (isMember) {
            homeMaterialBinding?.animatedProInBanner?.visibility = View.GONE
            if (isNewUserStyle) {
                homeMaterialBinding?.proInTabNew?.visibility = View.GONE
            } else {
                homeMaterialBinding?.proInBanner?.visibility = View.VISIBLE
                homeMaterialBinding?.proInTab?.visibility = View.GONE
            }

        } else {
            homeMaterialBinding?.animatedProInBanner?.visibility = View.VISIBLE
            if (isNewUserStyle) {
                homeMaterialBinding?.proInTabNew?.visibility = View.VISIBLE
            } else {
                homeMaterialBinding?.proInBanner?.visibility = View.GONE
                homeMaterialBinding?.proInTab?.visibility = View.VISIBLE
            }

        }
    }

    private fun unRegisterPayListener() {
        payListener?.let {
            Axis.getService(PayService::class.java)?.unRegisterPayListener(it)
        }
    }


    /**
     * Builds the request from the SIM operator, SIM country and system country plus a fresh
     * LocationInfo. This fragment ignores both the result and any error.
     */
    private fun queryServerCountry() {
        val simOperator: String = SimUtils.getSimOperator(RuntimeContext.getContext())
        val simCountry: String = SimUtils.getSimCountry(RuntimeContext.getContext())
        val sysCountry: String = LocaleUtils.getSystemCountry()

        ServerCountryParam(simOperator, simCountry, sysCountry, LocationInfo()).run {
            compositeDisposable.b(ServerCountryRepository.fetchServerCountry(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                }))
        }
    }

    private fun installPlayer() {
        player = VideoPreviewView(requireContext())
    }

    /**
     * Stops playback before detaching, then drops the reference so a later installPlayer starts
     * fresh.
     */
    private fun uninstallPlayer() {
        player?.stop()
        player?.detach()
        player = null
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model survives configuration changes with it; the
        // binding gets it for data-binding expressions.
        mHomeMaterialViewModel = ViewModelProvider(this@HomeMaterialNewFragment).get(HomeMaterialViewModel::class.java)
        homeMaterialBinding?.viewModel = mHomeMaterialViewModel
    }

    /**
     * Refreshes only the page at the pager's current item, using position 0 when the binding is
     * missing; nothing happens before an adapter exists.
     */
    fun autoRefresh() {
        mHomeMaterialPagerAdapter?.let { adapter ->
            val curPos = homeMaterialBinding?.homeViewPager?.currentItem ?: 0
            val current = adapter.getFragment(curPos)

            current?.let {
                it.autoRefresh()
            }
        }
    }

    private fun initView() {
        homeMaterialBinding?.reloadView?.setStatus(2)
        // Retry goes through getNewMaterialCateTab, not the getMaterialCateTab call that initData
        // uses.
        homeMaterialBinding?.reloadView?.setOuterOnClickListener(View.OnClickListener {
            mHomeMaterialViewModel?.getNewMaterialCateTab()
        })

        homeMaterialBinding?.homeTabLayout?.apply {
            clipToPadding = false
        }

        homeMaterialBinding?.moreBtn?.setOnClickListener {
            ARouter.getInstance().build("/app/settingpath").navigation(lifecycleActivity)
        }
        homeMaterialBinding?.moreBtnNew?.setOnClickListener {
            ARouter.getInstance().build("/app/settingpath").navigation(lifecycleActivity)
        }
        // After layout, the scroll section is sized to the container height minus 122dp (old
        // style) or 100dp (new style), and the container's top margin is set to the negative of
        // that height. Example: an 800px container at density 3 gives 800 - 366 = 434px for the
        // section and a margin of -434px.
        if (HomeStyleConfig.isNewUserStyle().not()) {
            homeMaterialBinding?.scrollContainer?.post {

                val height = homeMaterialBinding!!.scrollContainer.height - DimenUtils.dp2px(122f)

                homeMaterialBinding?.scrollSection?.layoutParams?.height = height

                val layoutParams = homeMaterialBinding?.scrollContainer?.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = -height

            }
        } else {
            homeMaterialBinding?.scrollContainerNew?.post {
                val height = homeMaterialBinding!!.scrollContainerNew.height - DimenUtils.dp2px(100f)
                homeMaterialBinding?.scrollSection?.layoutParams?.height = height
                val layoutParams = homeMaterialBinding?.scrollContainerNew?.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = -height
            }
        }

        // Each entry point passes its own from value (1 to 4) to gotoSubActivity.
        homeMaterialBinding?.proInTab?.setOnClickListener {
            // 仅在图标完全不透明时跳转
            if (it.alpha == 1.0f) {
                gotoSubActivity(1)
            }
        }
        homeMaterialBinding?.proInTabNew?.setOnClickListener {
            gotoSubActivity(2)
        }
        homeMaterialBinding?.animatedProInBanner?.setOnClickListener {
            gotoSubActivity(3)
        }

        homeMaterialBinding?.proInBanner?.setOnClickListener {
            gotoSubActivity(4)
        }


        // Treated as non-member when no LoginService is available.
        val isMember = Axis.getService(LoginService::class.java)?.isMember ?: false
        setPayIcons(isMember)

        installPlayer()
    }

    private fun gotoSubActivity(from: Int) {
        // SUB_REQUEST_CODE is the request code for the activity result; from identifies the entry
        // point, and the remaining arguments are fixed.
        Axis.getService(PayService::class.java)?.startInAppSubsActivityForResult(requireActivity(), SUB_REQUEST_CODE, from, -1, null, 6)
    }

    @SuppressLint("CheckResult")
    fun initObserver() {
        mHomeMaterialViewModel?.apply {
            // Because LiveData only dispatches once the view lifecycle is started, initHolderData
            // has normally already set the placeholder adapter, so data is applied through
            // setData. A null value with an existing adapter clears its fragments.
            materialTabDataLd?.observe(viewLifecycleOwner, Observer<MaterialTabData> {
                KLog.d(TAG, "init tab ui, size: ${it?.categoryList?.size}")
                if (context != null && fragmentManager != null) {
                    if (it == null && mHomeMaterialPagerAdapter != null) {
                        mHomeMaterialPagerAdapter?.let { pa ->
                            pa.clearFragment()
                        }
                        return@Observer
                    }
                    if (mHomeMaterialPagerAdapter == null) {
                        initPagerAdapter(it?.categoryList, it?.materialListView, false)
                        autoRefresh()
                    } else {
                        mHomeMaterialPagerAdapter?.let { pagerAdapter ->
                            pagerAdapter.setData(it?.categoryList, it?.materialListView)
                            // Rebuilds the title adapter's tabs from the new categories, keeping
                            // icon, name and animation per tab.
                            titleAdapter?.tabs = it?.categoryList?.map { item ->
                                MaterialCategoryTitleAdapter.TabItem(
                                    iconResId = item.iconResID, title = item.name, animationDrawable = item.animationDrawable)
                            }?.toTypedArray()

                            // Raises the preload count from the 0 set in initPagerAdapter once
                            // real data is present.
                            setOffscreenPageLimit(1)
                            updateTabTitle(pagerAdapter.defaultTabPosition)

                            // A pending mSelectTabData wins over the adapter's default tab. The
                            // jump is not animated.
                            val selectTabInt = if (mSelectTabData.value == null) {
                                pagerAdapter.defaultTabPosition
                            } else {
                                getSelectTab()
                            }
                            homeMaterialBinding?.homeViewPager?.setCurrentItem(selectTabInt, false)

                            // Restores a visible indicator, which the mock setup had set to white
                            // with zero height.
                            homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorColor(Color.parseColor("#FFCC00"))
                            homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorHeight(DisplayUtils.dip2px(requireContext(), 3f))
                            autoRefresh()
                        }
                    }
                }
            })

            // Only a value of true hides the no-data icon; false or null shows it.
            firstPageDateExist?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    val fieldValue = (sender as ObservableField<*>).get()
                    KLog.d(TAG, "firstLoadSuccessOf $fieldValue")
                    homeMaterialBinding?.noDataIconHome?.visibility = if (fieldValue == true) View.GONE else View.VISIBLE
                }
            }.also { firstPageDateExistCallback = it })

            // On error the pages are cleared and the reload view is shown; any other value hides
            // the reload view.
            firstPageDateError?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    val fieldValue = (sender as ObservableField<*>).get()
                    KLog.d(TAG, "firstPageDateError $fieldValue")
                    if (fieldValue == true) {
                        mHomeMaterialPagerAdapter?.clearFragment()
                    }
                    homeMaterialBinding?.reloadView?.visibility = if (fieldValue == true) View.VISIBLE else View.GONE
                }
            }.also { firstPageDateErrorCallback = it })
        }

        // Moves with animation only after the adapter has a tab list; earlier values are applied
        // when the adapter is built or refreshed.
        mSelectTabData.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(selectTab: String?) {
                if (mHomeMaterialPagerAdapter?.getTabList() != null) {
                    homeMaterialBinding?.homeViewPager?.setCurrentItem(getSelectTab(), true)
                }
            }
        })
    }

    /**
     * Returns the first index whose type equals mSelectTabData, or 0 when nothing matches or no
     * adapter exists. Example: types [a, b, c] with value "b" return 1.
     */
    private fun getSelectTab(): Int {
        mHomeMaterialPagerAdapter?.tabList?.run {
            forEachIndexed { index, materialCateTabView ->
                if (materialCateTabView.type == mSelectTabData.value) {
                    return index
                }
            }
        }
        return 0
    }

    /**
     * Back press acts on the first page only, scrolling it to the top when it is not already
     * there.
     */
    override fun onBackPressed() {
        mHomeMaterialPagerAdapter?.getFragment(0)?.let {
            if (false == it.isScrollTop()) {
                it.scrollToTop()
            }
        }
    }

    override fun validBackPressed(): Boolean {
        // Reports the back press as handled only when the first page exists and is not scrolled to
        // the top; otherwise false.
        return mHomeMaterialPagerAdapter?.getFragment(0)?.let {
            !it.isScrollTop()
        } ?: false
    }

    private fun initCustomTabView(container: List<MaterialCateTabView>?) {
        container?.run {
            forEach {
                // Each tab view is styled from defaultTab: the selected colour and bold for the
                // default tab, the faded colour and normal weight for the others, all at 16.
                CustomMaterialTabView(requireContext()).run {
                    setTitleText(it.name)
                    if (it.defaultTab) {
                        setTitleTextColor(selectedTabTextColor)
                        setTitleTextBold(true)
                    } else {
                        setTitleTextColor(unSelectedTabTextColor)
                        setTitleTextBold(false)
                    }
                    setTextSize(16f,false)

                }
            }
        }
    }

    /**
     * Builds a new adapter on each call, with from taken from the view model or 0, and attaches
     * the shared player. Each call also adds another page-change listener to the same ViewPager.
     */
    private fun initPagerAdapter(cate: List<MaterialCateTabView>?, instance: MaterialData?, isMock: Boolean) {
        var from = 0
        mHomeMaterialViewModel?.let {
            from = (it.from)
        }
        mHomeMaterialPagerAdapter = HomeMaterialViewPagerAdapter(childFragmentManager, cate, instance, from)

        mHomeMaterialPagerAdapter?.attachPlayer(player)

        homeMaterialBinding?.homeViewPager?.adapter = mHomeMaterialPagerAdapter
        // 设置预加载数量
        homeMaterialBinding?.homeViewPager?.offscreenPageLimit = 0
        if (isMock) {
            homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"))
            homeMaterialBinding?.homeTabLayout?.setSelectedTabIndicatorHeight(0)
        }
        // Ties the tab layout's tabs to the adapter's pages, so tabs are recreated whenever the
        // adapter is set.
        homeMaterialBinding?.homeTabLayout?.let {
            it.setupWithViewPager(homeMaterialBinding?.homeViewPager)
        }

        homeMaterialBinding?.homeViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                KLog.d(TAG, "onPageScrollStateChanged state: $state")
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                KLog.d(TAG, "onPageScrolled position: $position, positionOffset: $positionOffset" +
                        "positionOffsetPixels: $positionOffsetPixels")
            }

            override fun onPageSelected(position: Int) {
                //设置当前页面选中的tab字体加粗并且变大
                updateTabTitle(position)
            }
        })

        // Same selection rule as in the observer: the pending tab type, else the adapter's default
        // position, else 0.
        val selectTab = if (mSelectTabData.value == null) {
            mHomeMaterialPagerAdapter?.defaultTabPosition ?: 0
        } else {
            getSelectTab()
        }
        homeMaterialBinding?.homeViewPager?.setCurrentItem(selectTab, false)

    }

    /**
     * The tab at position gets an 18sp bold title and every other tab a 14sp normal one; tabs that
     * getTabAt returns as null are skipped.
     */
    private fun updateTabTitle(position: Int) {
        homeMaterialBinding?.apply {
            val normal = Typeface.create("sans-serif", Typeface.NORMAL)
            val bold = Typeface.create("sans-serif", Typeface.BOLD)
            for (i in 0 until homeTabLayout.tabCount) {
                val tab = homeTabLayout.getTabAt(i)
                if (null != tab) {
                    if (position == i) {
                        tab.mView.mTextView.apply {
                            setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        }
                    } else {
                        tab.mView.mTextView.apply {
                            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is detached from the adapter before it is stopped and released.
        mHomeMaterialPagerAdapter?.detachPlayer()
        uninstallPlayer()
        compositeDisposable.dispose()
    }

    /**
     * The pay listener and the view model property callbacks follow the view lifecycle. The
     * player and the subscriptions are released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        unRegisterPayListener()
        firstPageDateExistCallback?.let { mHomeMaterialViewModel?.firstPageDateExist?.removeOnPropertyChangedCallback(it) }
        firstPageDateErrorCallback?.let { mHomeMaterialViewModel?.firstPageDateError?.removeOnPropertyChangedCallback(it) }
        firstPageDateExistCallback = null
        firstPageDateErrorCallback = null
    }

    override fun onPause() {
        super.onPause()
        KLog.d(TAG, "onPause")
        // Reporting is skipped while the fragment is hidden, because onHiddenChanged already
        // reported at hide time.
        if (!mIsHidden) {
            mHomeMaterialPagerAdapter?.reportWhenPausing()
        }
    }

    override fun onResume() {
        super.onResume()
        KLog.d(TAG, "onResume")
        if (!mIsHidden) {
            mHomeMaterialPagerAdapter?.recordTimeWhenResuming()
        }
    }

    /**
     * Keeps mIsHidden in step for onPause and onResume. Hiding reports and detaches the player;
     * showing again only restarts the timing and leaves reattaching to others.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super<BaseFragment>.onHiddenChanged(hidden)
        KLog.d(TAG, "hidden: $hidden")
        mIsHidden = hidden
        if (hidden) {
            mHomeMaterialPagerAdapter?.reportWhenPausing()
        } else {
            mHomeMaterialPagerAdapter?.recordTimeWhenResuming()
        }
        if (hidden) {
            player?.detach()
        }
    }

    private fun setOffscreenPageLimit(limit: Int) {
        homeMaterialBinding?.homeViewPager?.offscreenPageLimit = limit
    }


    companion object {
        const val TAG = "HomeMaterialFragment"
        /**
         * Request code passed to startInAppSubsActivityForResult.
         */
        const val SUB_REQUEST_CODE = 925
        /**
         * Argument key read in initData as the from value.
         */
        const val EXTRA_FROM = "extra_from"
    }
}
