/*
 * Shows a header made of a ViewPager of content pages, moved along by a LoopSlideShow, and two
 * horizontal RecyclerViews that show the same banner list. Lists come from cached JSON (or a
 * bundled file when the cache is blank) and from PlayHeadViewModel LiveData. Cached lists first
 * pass through update, which preloads each item's image before reloadBannerData or
 * reloadContentData refreshes the adapters. playBannerItems and playItems are given to the
 * adapters and read by the click listeners, so reloads clear and refill them in place. resortItem
 * moves items that match the deeplink tag to the front, and Sly events pause, resume or re-sort
 * the header.
 */
package com.template.list.home.playhead

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.shared.common.page.PageUtil
import app.shared.home.material.banner.BannerJumpHelper
import app.shared.home.material.banner.FetchSwitch
import app.shared.home.material.banner.LoopSlideShow
import app.shared.home.material.banner.stat.BannerStat
import app.shared.route.Router
import app.shared.util.ClickUtil
import app.shared.util.DimenUtil
import app.shared.util.FileUtil
import com.template.util.StringUtils
import app.shared.util.bitmap.getItemDecorationBitmap
import com.ai.fly.material.home.bean.MaterialBanner
import com.template.common.deeplink.HandleDeeplinkTagEvent
import com.template.list.R
import com.template.list.home.playhead.viewmodel.PlayHeadViewModel
import com.template.util.JsonParser
import com.yy.mobile.util.pref.SharedPrefUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mt.service.appsflyer.IDeeplinkService
import platform.base.log.api.Logger
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly

/**
 * Subscribes to Sly in onViewCreated and unsubscribes in onDestroy. The slide show is started in
 * onResume and stopped in onPause, and touch and nested-scroll events also start or stop it.
 */
class PlayHeadFragment : Fragment() {

    private var mViewModel: PlayHeadViewModel? = null

    private val compositeDisposable = CompositeDisposable()

    /**
     * Both banner adapters are given playBannerItems, so the two RecyclerViews always hold the
     * same items in the same order.
     */
    private var compatBannerAdapter = PlayCompatBannerRecyclerAdapter()
    private var bannerAdapter = PlayBannerRecyclerAdapter()
    private var contentAdapter = PlayContentPagerAdapter()

    private val playItems = ArrayList<MaterialBanner>()
    private val playBannerItems = ArrayList<MaterialBanner>()

    /**
     * Each tick advances one page and wraps with the modulo: with 5 pages on page 4 the next page
     * is (4 + 1) % 5 = 0. The empty check skips the tick when playItems, the list handed to
     * contentAdapter, has no items.
     */
    private val loopSlideShow: LoopSlideShow = LoopSlideShow(10000) {
        if (!playItems.isNullOrEmpty()) {
            contentViewPager.setCurrentItem((contentViewPager.currentItem + 1) % contentAdapter.count, true)
        }
    }
    private lateinit var contentViewPager: ViewPager
    private lateinit var bannerRecyclerView: RecyclerView
    private lateinit var compatBannerRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_play_head, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        Sly.unSubscribe(this)

        compositeDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()

        loopSlideShow.start()
    }

    override fun onPause() {
        super.onPause()

        loopSlideShow.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is fetched before initListener because initListener reaches it through
        // safe calls and would silently register no observers while it is null.
        mViewModel = ViewModelProvider(this).get(PlayHeadViewModel::class.java)

        initListener()

        Sly.subscribe(this)

        contentViewPager = view.findViewById(R.id.play_content)!!
        bannerRecyclerView = view.findViewById(R.id.play_banner)!!
        compatBannerRecyclerView = view.findViewById(R.id.play_compat_banner)!!

        // The adapters get their lists and listeners here, before any fetch can call the reload
        // methods that refresh them.
        setupContentViewPager(contentViewPager)
        setupBannerRecyclerView(bannerRecyclerView)

        // When FetchSwitch is disabled nothing is loaded, and all three views stay empty.
        if (!FetchSwitch.isDisabled()) {
            // 读取缓存数据
            fetchLocalData()

            // 拉取Banner和入口配置
            fetchRemoteData()
        }
    }

    private fun fetchLocalData() {
        // 读取缓存Banner数据
        val playBannerJsonData =
            SharedPrefUtils.getString(PREF_PLAY_BANNER, "").let {
                // A blank preference value means no cached banner data, so the bundled file's text
                // is parsed instead.
                if (it.isBlank()) FileUtil.readText("play_banner_info.json") else it
            }
        // Stored text that is not a JSON list, such as "null", gives no list.
        val playBannerInfos = runCatching { JsonParser.parseList(playBannerJsonData, MaterialBanner::class.java) }.getOrNull()
        // A null list still reaches success, because update merges an empty set of Completables,
        // which completes at once; reloadBannerData then ignores the null.
        update(playBannerInfos, {
            Logger.d(TAG, "update local banner info")
            // 刷新Banner数据
            reloadBannerData(playBannerInfos)
        }, {
            // 加载失败
        })

        // 读取缓存内容数据
        val playContentJsonData =
            SharedPrefUtils.getString(PREF_PLAY_CONTENT, "").let {
                if (it.isBlank()) FileUtil.readText("play_content_info.json") else it
            }

        // 读取到的数据映射成List<MaterialBanner>
        val playContentInfos = runCatching { JsonParser.parseList(playContentJsonData, MaterialBanner::class.java) }.getOrNull()
        // Same path as the banner list: parse failures give null, and success is the only place
        // the content list is applied.
        update(playContentInfos, {
            Logger.d(TAG, "update local content info")
            // 刷新内容数据
            reloadContentData(playContentInfos)
        }, {
            // 加载失败
        })
    }

    private fun fetchRemoteData() {
        mViewModel?.loadBannerData()
        // 拉取入口配置
        mViewModel?.loadEntranceData()
    }

    private fun initListener() {
        // 监听拉取到的Banner配置
        mViewModel?.materialBannerList
            ?.observe(viewLifecycleOwner, PlayBannerObserver(this))

        // 监听拉取到的入口配置
        mViewModel?.materialEntranceList
            ?.observe(viewLifecycleOwner, PlayContentObserver(this))
    }

    private fun jump(url: String) {
        activity?.let {
            Router.navigate(it, url)
        }
    }

    private fun jumpWithDialogIfNeed(item: MaterialBanner, position: Int, tabType:String) {
        BannerJumpHelper.jumpWithDialogIfNeed(this@PlayHeadFragment, item, position, tabType)
    }

    fun reloadBannerData(bannerInfos: List<MaterialBanner>?) {
        bannerInfos?.let {
            playBannerItems.clear()
            playBannerItems.addAll(it)
            // Runs after the copy so that items matching the deeplink tag are moved to the front
            // before the adapters are refreshed.
            resortItem()
            bannerAdapter.setNewData(playBannerItems)
            bannerAdapter.notifyDataSetChanged()
            compatBannerAdapter.setNewData(playBannerItems)
            compatBannerAdapter.notifyDataSetChanged()
        }
    }

    fun reloadContentData(bannerInfos: List<MaterialBanner>?) {
        bannerInfos?.let {
            playItems.clear()
            playItems.addAll(it)
            // resortItem reorders both lists, so the banner adapters are refreshed here as well as
            // the content adapter.
            resortItem()
            bannerAdapter.setNewData(playBannerItems)
            bannerAdapter.notifyDataSetChanged()
            compatBannerAdapter.setNewData(playBannerItems)
            compatBannerAdapter.notifyDataSetChanged()
            contentAdapter.setData(playItems)
            contentAdapter.notifyDataSetChanged()
        }
    }

    private fun setupBannerRecyclerView(bannerRecyclerView: RecyclerView) {
        context?.let {
            bannerAdapter.setNewData(playBannerItems)
            bannerAdapter.setOnItemClickListener { adapter, view, position ->
                if (ClickUtil.isFastClick()) return@setOnItemClickListener
                // Reads the position from the same list the adapter shows, so the clicked item and
                // the shown item match only while the list is refilled in place.
                val bannerInfo = playBannerItems[position]
                BannerStat.onBannerClick(bannerInfo)
                jumpWithDialogIfNeed(bannerInfo, position, "banner")
                // Only this main banner list calls PageUtil.afterJump after a click; the compat
                // list below does not.
                activity?.let { PageUtil.afterJump(it) }

            }
            bannerRecyclerView.adapter = bannerAdapter
            bannerRecyclerView.layoutManager =
                LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            // A transparent bitmap, built with a 12dp size, is drawn between items as spacing. The
            // same decoration object is added to both RecyclerViews.
            val decoration = DividerItemDecoration(it, RecyclerView.HORIZONTAL)
            decoration.setDrawable(
                BitmapDrawable(
                    resources,
                    getItemDecorationBitmap(
                        Color.TRANSPARENT,
                        DimenUtil.dpToPx(12f),
                        1
                    )
                )
            )
            bannerRecyclerView.addItemDecoration(decoration)

            compatBannerAdapter.setNewData(playBannerItems)
            compatBannerAdapter.setOnItemClickListener { adapter, view, position ->
                if (ClickUtil.isFastClick()) return@setOnItemClickListener
                val bannerInfo = playBannerItems[position]
                BannerStat.onBannerClick(bannerInfo)
                jumpWithDialogIfNeed(bannerInfo, position, "banner")
            }
            compatBannerRecyclerView.adapter = compatBannerAdapter
            compatBannerRecyclerView.layoutManager =
                LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            compatBannerRecyclerView.addItemDecoration(decoration)
        }
    }

    private fun setupContentViewPager(contentViewPager: ViewPager) {
        contentAdapter.setData(playItems)
        contentAdapter.setOnItemClickListener { position, bannerInfo ->
            BannerStat.onContentClick(bannerInfo)
            jumpWithDialogIfNeed(bannerInfo, position, "contentBanner")
            activity?.let { PageUtil.afterJump(it) }
        }

        // DOWN pauses the auto-advance while the user touches the pager, and UP restarts it.
        contentViewPager.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                loopSlideShow.stop()
            } else if (event?.action == MotionEvent.ACTION_UP) {
                loopSlideShow.start()
            }
            // Returning false leaves the event unconsumed, so the ViewPager still handles swipes
            // itself.
            return@setOnTouchListener false
        }

        contentViewPager.adapter = contentAdapter
        // Posted rather than run directly, so it runs on a later pass of the main thread, after
        // the adapter is attached.
        contentViewPager.post(CenterPageRunnable(contentViewPager))
    }

    /**
     * Update the [materialBannerList].
     *
     *  @param success Trigger the [success] when all the [materialBannerList] were loaded successfully.
     *  @param failed Trigger the [failed] when loading the [materialBannerList] failed.
     */
    fun update(
        materialBannerList: List<MaterialBanner>?,
        success: () -> Unit,
        failed: (Throwable) -> Unit
    ) {
        // Stays null when the list is null, and merging an empty list then completes at once.
        var completeables: MutableList<Completable>? = null
        materialBannerList?.let {
            completeables = ArrayList(it.size)
            it.forEach { itemInfo ->
                val imageSource = BannerImageLoader(itemInfo, this)
                // retry(3) resubscribes after an error up to three times, so each image gets at
                // most four attempts.
                val singleAction = Completable.create(imageSource).retry(3)
                completeables!!.add(singleAction)
            }
        }
        // merge completes only when every image Completable completes, and errors on the first
        // failure. Work runs on the io scheduler and the callbacks run on the main thread, so they
        // can touch adapters. Adding the disposable lets onDestroy cancel loads still pending.
        compositeDisposable.add(
            Completable.merge(completeables ?: emptyList<Completable>()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionAction(success), ErrorConsumer(failed))
        )
    }

    @MessageBinding
    fun handleDeeplinkTag(event: HandleDeeplinkTagEvent?) {
        // event.tag is only logged; the re-sort reads the tag from IDeeplinkService, not from the
        // event.
        event ?: return
        Logger.i(TAG, "handleDeeplinkTag : ${event.tag}")
        resortItem()
        bannerAdapter.setNewData(playBannerItems)
        bannerAdapter.notifyDataSetChanged()
        compatBannerAdapter.setNewData(playBannerItems)
        compatBannerAdapter.notifyDataSetChanged()
        contentAdapter.setData(playItems)
        contentAdapter.notifyDataSetChanged()
    }

    @MessageBinding
    fun handleNestedScrollStarted(event: PlayHeadDidStartNestedScrollEvent?) {
        Logger.i(TAG, "received PlayHeadDidStartNestedScrollEvent")
        loopSlideShow.stop()
    }

    @MessageBinding
    fun handleScrollToBottomStoped(event: PlayHeadScrollToBottomEvent?) {
        Logger.i(TAG, "received PlayHeadScrollToBottomEvent")
        loopSlideShow.start()
    }

    /**
     * Does nothing when the deeplink service is unavailable or its tag is empty.
     */
    fun resortItem() {
        val deeplinkService = Axis.getService(IDeeplinkService::class.java) ?: return
        var tag = deeplinkService.tag
        if (StringUtils.isEmpty(tag)) {
            return
        }
        Logger.i(TAG, "filter item with tag : $tag")
        // Tag and keywords are both lowercased, so matching ignores case.
        tag = tag!!.toLowerCase()
        // 把关键字匹配tag的条目移到最前面
        playBannerItems.filter {
            // A keyword field is a comma-separated list that is not trimmed: with keyword
            // "Cat,Dog" and tag "DOG", "cat,dog" splits into ["cat", "dog"] and matches "dog",
            // while "cat, dog" would give " dog" and not match. A null keyword never matches.
            it.keyword?.toLowerCase()?.split(",")?.contains(tag) ?: false
        }.forEach {
            playBannerItems.remove(it)
            playBannerItems.add(0, it)
        }

        playItems.filter {
            it.keyword?.toLowerCase()?.split(",")?.contains(tag) ?: false
        }.forEach {
            playItems.remove(it)
            playItems.add(0, it)
        }
    }

    companion object {
        private const val TAG = "PlayHeadFragment"

        /**
         * Preference keys read by fetchLocalData for the cached banner JSON and content JSON.
         */
        private const val PREF_PLAY_BANNER = "PREF_PLAY_BANNER_NEW"
        private const val PREF_PLAY_CONTENT = "PREF_PLAY_CONTENT_NEW"
    }
}
