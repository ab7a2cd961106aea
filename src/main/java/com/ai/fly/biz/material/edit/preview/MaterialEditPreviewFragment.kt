/*
 * Shows a horizontally paged, scaled carousel of material previews, with an ad page after every
 * fifth material, and triggers interstitial ads as the user browses. The material list comes from
 * an activity-scoped MaterialEditPreviewViewModel. initData asks it to fetch using the fragment
 * arguments, and initListener observes the result; both go through the nullable viewModel field
 * that initView assigns. Pages change by swipe, by the left and right tap areas, and at a child
 * page's request via the adapter callback. The last two share one 700 ms throttle. Every selected
 * page is reported to the ItemSelectListener and passed to the ad counting in handlePageChanged.
 */
package com.ai.fly.biz.material.edit.preview

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ai.fly.R
import com.ai.fly.biz.base.BizBaseFragment
import com.bi.basesdk.pojo.MaterialItem
import kotlin.jvm.JvmStatic
import tv.athena.config.manager.AppConfig
import ads.AdIdConfig
import adservice.AdServiceHolder

/**
 * 视频模板编辑列表页面
 */
class MaterialEditPreviewFragment : BizBaseFragment() {

    companion object {

        /**
         * Packs the four values into arguments under the keys initData reads; materialPos is
         * stored but not read in this class.
         */
        @JvmStatic
        fun newInstance(
            bid: String,
            materialId: Int,
            type: String,
            materialPos: Int
        ): MaterialEditPreviewFragment {
            return MaterialEditPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("material_bid",bid)
                    putInt("material_id",materialId)
                    putString("material_cate",type)
                    putInt("material_pos",materialPos)
                }
            }
        }
    }

    /**
     * Timestamp of the last page counted by handlePageChanged, used for its one-second debounce.
     */
    private var lastClickTime = 0L
    private val page = 1
    private var materialId: Int? = 0
    private var materialBid: String? = null
    private var materialCate: String? = null
    private var adapter: MaterialEditPreviewAdapter? = null
    private var viewModel: MaterialEditPreviewViewModel? = null
    override fun getRootLayoutId(): Int = R.layout.material_edit_preview_fragment

    override fun initData() {
        super.initData()
        materialBid = arguments?.getString("material_bid", "")
        materialCate = arguments?.getString("material_cate", "")
        // getInt returns 0 for a missing key, so materialId is null only when there are no
        // arguments at all.
        materialId = arguments?.getInt("material_id")

        materialId?.let {
            // Nothing is fetched if viewModel has not yet been assigned by initView.
            viewModel?.run {
                fetchMaterialList(materialCate, it, page)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        viewModel?.getMaterialList()?.observe(this, Observer {
            onMaterialListChanged(it)
        })
    }

    interface ItemSelectListener {
        fun onItemSelected(materialItem: MaterialItem)
    }

    /**
     * Called with the item of every selected page, including ad placeholders.
     */
    @JvmField
    var listener: ItemSelectListener? = null

    fun setItemSelectListener(listener: ItemSelectListener) {
        this.listener = listener
    }

    /**
     * Shared throttle timestamp for tap-driven and child-requested page moves; finger swipes are
     * not throttled.
     */
    private var lastSwipeTime = 0L
    private var SWIPE_INTERVAL = 700L // 700 ms

    /**
     * Distinct material items counted so far; revisiting an item equal to one already in the set
     * does not count again.
     */
    private var swipedItems:MutableSet<MaterialItem> = mutableSetOf()

    /**
     * Remote config value, default 10; an interstitial is shown or loaded on each multiple of this
     * many distinct items.
     */
    private val adShowInterval = AppConfig.instance.getInt("matrial_swipe_num_show_ad", 10)

    /**
     * 初始化视图并设置ViewPager2的监听器和适配器。
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.view_pager2)

        val firstChild = viewPager2.getChildAt(0)
        // The first child of ViewPager2 is its internal RecyclerView, so the padding is set there
        // to let the side pages peek in.
        if ((firstChild is RecyclerView)) {

            //为ViewPager2 添加Padding
            val screenWidth = com.dralavo.commonutil.util.ScreenUtils.getScreenWidth()
            // With screenWidth 1080, imageHeight is 605 and the padding is (1080-605)/2*0.9 = 213
            // px per side. clipToPadding false lets the neighbouring pages draw inside that
            // padding.
            val imageHeight: Int = (screenWidth * 0.5604396F).toInt()
            val viewPagerPadding = ((screenWidth - imageHeight) / 2f * 0.9).toInt()

            //设置左右间距
            firstChild.setPadding(viewPagerPadding, 0, viewPagerPadding, 0)
            firstChild.clipToPadding = false
        }
        // Scoped to the activity, so the same ViewModel instance is shared with other fragments of
        // that activity.
        viewModel = activity?.let {
            ViewModelProvider(it).get(MaterialEditPreviewViewModel::class.java)
        }

        //预加载的视图数量为2
        viewPager2.offscreenPageLimit = 2
        //初始化MaterialEditPreviewAdapter并传入当前Fragment
        adapter = MaterialEditPreviewAdapter(this)
        //通过adapter.onPositionSelected?.invoke(it)  回调子fragment的position
        adapter?.onPositionSelected = {
            view?.findViewById<ViewPager2>(R.id.view_pager2)?.let { pager ->
                if (pager.currentItem != it) {
                    // Moves only when the requested page differs from the current one, the item
                    // exists, and more than SWIPE_INTERVAL has passed since the last throttled
                    // move.
                    val item = adapter?.items?.get(it)
                    if (item != null) {
                        if (System.currentTimeMillis() - lastSwipeTime > SWIPE_INTERVAL) {
                            pager.setCurrentItem(it)
                            lastSwipeTime = System.currentTimeMillis()
                        }
                    }
                }
            }
        }

        //设置适配器
        viewPager2.adapter = adapter
        // 缩放
        viewPager2.setPageTransformer(ScaleInTransformer())
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The listener is told first, then the ad counting runs.
                val item = adapter?.items?.get(position)
                item?.let {
                    listener?.onItemSelected(it)
                }
                handlePageChanged(position)
            }
        })

        // 点击左边的view，切换到上一页
        requireView().findViewById<View>(R.id.view_left)?.setOnClickListener {
            onPrevClick(it)
        }
        // 点击右边的view，切换到下一页
        requireView().findViewById<View>(R.id.view_right)?.setOnClickListener {
            onNextClick(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onMaterialListChanged(it: List<MaterialItem>?) {
        // Null or empty emissions leave the existing pages untouched.
        if (it.isNullOrEmpty()) {
            return
        }
        // An ad placeholder follows every fifth material, so 12 materials become 14 entries, with
        // ads at positions 5 and 11.
        val temp = mutableListOf<MaterialItem>()
        it.forEachIndexed { index, materialItem ->
            run {
                temp.add(materialItem)
                if ((index + 1) % 5 == 0) {
                    val ma = MaterialItem()
                    // 每5个素材后插入一个广告项
                    ma.multiItemType = 2
                    temp.add(ma)
                }
            }
        }
        adapter?.addData(temp)

        //设置默认显示
        temp.indices.forEach {
            if (temp.get(it).getBiIdOrMateriaId() == materialBid) {
                requireView().findViewById<ViewPager2>(R.id.view_pager2)
                    .setCurrentItem(it, false)
                return
            }
        }
    }

    /**
     * 上一页点击处理
     */
    private fun onPrevClick(view: View) {
        // Taps inside the 700 ms window are dropped, not queued.
        if (System.currentTimeMillis() - lastSwipeTime > SWIPE_INTERVAL) {
            this.view?.findViewById<ViewPager2>(R.id.view_pager2)?.let {
                it.currentItem = it.currentItem - 1
            }
            lastSwipeTime = System.currentTimeMillis()
        }
    }

    /**
     * 下一页点击处理
     */
    private fun onNextClick(view: View) {
        if (System.currentTimeMillis() - lastSwipeTime > SWIPE_INTERVAL) {
            this.view?.findViewById<ViewPager2>(R.id.view_pager2)?.let {
                it.currentItem = it.currentItem + 1
            }
            lastSwipeTime = System.currentTimeMillis()
        }
    }

    private fun handlePageChanged(position: Int) {
        var clickedItem: MaterialItem? = null
        val item = adapter?.items?.get(position)
        item?.let {
            clickedItem = it
        } ?: return

        val currentTime = System.currentTimeMillis()
        // A selection less than one second after the last counted one is ignored entirely, so a
        // quick flick through several pages counts only the first.
        if (currentTime - lastClickTime < 1000) {
            return
        }
        lastClickTime = currentTime
        clickedItem?.let {
            // Only items with multiItemType 1 are counted; ad placeholders carry 2.
            if (it.multiItemType ==
                1) {
                if (swipedItems.add(it)) {
                    // 每滑过adShowInterval个素材，展示或加载一次插屏广告
                    if (swipedItems.size % adShowInterval == 0) {
                        val materialSwipeInterstitialAdId =
                            AdIdConfig.instance.getAdmobIds()?.materialSwipeInterstitialAdId
                                ?: return@let
                        // A loaded ad is shown now; otherwise one is loaded, so a later threshold
                        // can show it.
                        if (AdServiceHolder.Companion.getInstance().getAdService()?.interstitialAdService()
                                ?.isAdLoaded(
                                    materialSwipeInterstitialAdId
                                ) == true
                        ) {
                            AdServiceHolder.Companion.getInstance().getAdService()?.interstitialAdService()
                                ?.showAd(
                                    requireActivity(),
                                    materialSwipeInterstitialAdId
                                )
                        } else {
                            AdServiceHolder.Companion.getInstance().getAdService()?.interstitialAdService()
                                ?.loadAd(
                                    requireActivity(),
                                    materialSwipeInterstitialAdId,
                                    null
                                )
                        }
                    }
                }


            }
        }
    }


}
