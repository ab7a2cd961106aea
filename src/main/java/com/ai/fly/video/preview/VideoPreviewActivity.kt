/*
 * Shows a vertically paged, full-screen list of moments, each played through one shared
 * ClickablePerformer, and hands the possibly grown list back to the caller when it closes. Callers
 * pass the list through ShareCacheUtil under a random key and send only that key in the intent.
 * initView restores that list into the view model, picks the load-more cursor and builds the
 * pager, and initListener then wires the view-model LiveData to the pager, the refresh layout and
 * the status view. Touch events are checked before the pager sees them so that a horizontal swipe
 * can be taken over, and a right swipe closes the screen. Page changes drive load-more requests,
 * the position-based interstitial and preloading of the next few videos into the player cache.
 */
package com.ai.fly.video.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ad.admob.GpAdIdConfig
import com.ad.admob.PushShowAdManager
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.pay.PayService
import com.ai.fly.settings.SettingService
import com.ai.fly.share.StayInTTReceiver
import com.ai.fly.utils.InterstitialAdUtils
import com.ai.fly.utils.ShareCacheUtil
import com.ai.fly.video.R
import com.ai.fly.video.IVideoPerformerFetcher
import com.ai.fly.video.log.VideoLogger
import com.ai.fly.video.preview.guide.GuideHelper
import app.video.playback.MomentConverter
import com.ai.fly.view.ReportDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bi.basesdk.util.DeviceUtil
import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.ClickUtil
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.commonutil.util.network.NetworkUtil
import com.dralavo.vod.CallbackBundle
import com.dralavo.vod.PerformerCallback
import com.dralavo.vod.config.PlayerOptionsBuilder
import com.dralavo.vod.manager.PlayerCacheManager
import com.dralavo.vod.performer.ClickablePerformer
import com.dralavo.widget.MultiStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.transvod.player.PlayerOptions
import java.util.UUID
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import tv.athena.core.axis.Axis

@Route(path = "/moment/preview")
class VideoPreviewActivity : BizBaseActivity(), View.OnClickListener, IVideoPerformerFetcher, OnLoadMoreListener {

    companion object Navigator{
        @JvmStatic
        fun launch(
            context: Context,
            videoId: Long,
            userId: Long,
            fromSource: String,
            enterFromSrc: String,
            nextId: Long
        ) {
            // A null view skips the scale-up animation, so this is launchWithView without a
            // transition.
            launchWithView(context, null, videoId, userId, fromSource, enterFromSrc, nextId)
        }

        @JvmStatic
        fun launchWithView(
            context: Context,
            v: View?,
            videoId: Long,
            userId: Long,
            fromSource: String,
            enterFromSrc: String,
            nextId: Long
        ) {
            // Only the ids and source strings travel in the intent, and initView reads them back
            // under the same keys.
            val intent = Intent(context, VideoPreviewActivity::class.java).apply {
                putExtra("key_moment_id", videoId)
                putExtra("key_ext_id", userId)
                putExtra("key_source", fromSource)
                putExtra("key_enter_source", enterFromSrc)
                putExtra("key_ext_next_id", nextId)
            }
            var bundle: Bundle? = null
            // The scale-up animation is built only for a view that has been laid out, because it
            // starts from the view's own width and height.
            if (v != null && v.width > 0 && v.height > 0) {
                bundle = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.width, v.height).toBundle()
            }
            // The context must be an Activity or the cast throws, since the result is delivered to
            // that caller's onActivityResult with request code 66.
            ActivityCompat.startActivityForResult(context as Activity, intent, 66, bundle)
        }

        @JvmStatic
        fun launchWithList(
            context: Context,
            v: View?,
            dataList: List<MomentWrap>,
            curSelId: Long,
            userId: Long,
            fromSource: String,
            enterFromSrc: String,
            nextId: Long
        ) {
            val intent = Intent(context, VideoPreviewActivity::class.java).apply {
                // The list itself is not put in the intent. It is stored in ShareCacheUtil under a
                // fresh random key, and only that key is passed on.
                val id = UUID.randomUUID().toString()
                ShareCacheUtil.put(id, dataList)
                putExtra("key_moment_list_share_id", id)
                putExtra("key_cur_sel_id", curSelId)
                putExtra("key_ext_id", userId)
                putExtra("key_source", fromSource)
                putExtra("key_enter_source", enterFromSrc)
                putExtra("key_ext_next_id", nextId)
            }
            var bundle: Bundle? = null
            if (v != null && v.width > 0 && v.height > 0) {
                bundle = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.width, v.height).toBundle()
            }
            ActivityCompat.startActivityForResult(context as Activity, intent, 66, bundle)
        }

        @JvmStatic
        fun launchFromList(
            context: Context,
            dataList: List<MomentWrap>,
            curSelId: Long,
            userId: Long,
            fromSource: String,
            enterFromSrc: String,
            nextId: Long
        ) {
            // Same as launchWithList without an animation source view.
            launchWithList(context, null, dataList, curSelId, userId, fromSource, enterFromSrc, nextId)
        }
    }

    @Autowired(name = "videoId")
    @JvmField
    var momentId: Long = 0
    /**
     * Lazy so the view model is only fetched after the activity exists. It holds the moment list,
     * the cursor and the load state that the observers react to.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(VideoPreviewViewModel::class.java) }

    private val multiStatusView by lazy { findViewById<MultiStatusView>(R.id.multiStatusView)!! }
    override fun getLayoutId() = R.layout.moment_preview_activity

    override fun requestActivityFeature(): Int {
        return 64
    }

    private val shareReceiver = StayInTTReceiver()

    lateinit var mPagerAdapter: VideoPreviewPagerAdapter

    /**
     * -1 means no page is selected yet. handleTouchEvent ignores touches while this index lies
     * outside the adapter list.
     */
    private var currentPos = -1
    /**
     * The moment shown on the current page, or -1. It is saved with the instance state and
     * returned to the caller as the selected id.
     */
    private var currentMomentId: Long = -1

    /**
     * The ShareCacheUtil key for this screen's list. It is set in initView before any other use,
     * and the entry is dropped in finish.
     */
    lateinit var mSharedMemoryId: String

    private var sourceFrom: String = "source_from_popular"

    private var enterFrom: String = "enter_from_push"

    private var savedSystemUiVisibility = 0

    private var closeViewHidden = false

    /**
     * A negative cursor means there is nothing more to page in, so load-more is closed at once.
     * The detail is fetched only when a moment id is set and the list does not already start with
     * that moment.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        if (viewModel.cursor < 0) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
        }
        if (momentId > 0 && (viewModel.getMomentsValue().isEmpty() || viewModel.getMomentsValue().get(0).lMomId != momentId)) {
            viewModel.topMomentId = momentId
            viewModel.loadMomentDetail(momentId)
        }
        PushShowAdManager.reloadAd(this)
    }

    private var guideHelper: GuideHelper? = null

    /**
     * initView must have run first, because mPagerAdapter is a lateinit that is created there.
     */
    override fun initListener() {
        viewModel.initGuide(this, findViewById(R.id.viewpager2), sourceFrom)
        guideHelper = viewModel.guideHelper

        findViewById<ImageView>(R.id.btnCloseIv)!!.setOnClickListener(this)
        // 下拉加载更多
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(this)
        // Each new list from the view model goes to the pager adapter, and that in turn fires the
        // onCurrentListChanged listener set below.
        viewModel.momentsLiveData.observe(this, Observer { list ->
            if (list == null) {
                return@Observer
            }
            mPagerAdapter.submitList(list)
        })
        viewModel.positionLiveData.observe(this, Observer { integer ->
            if (integer == null) {
                return@Observer
            }
            currentPos = integer
            // The requested index is clamped to the list. For example, 12 with 10 moments becomes
            // 9, a negative value becomes 0, and an empty list gives max(0, -1) = 0.
            currentPos = Math.max(0, Math.min(currentPos, viewModel.getMomentsValue().size - 1))
            findViewById<ViewPager2>(R.id.viewpager2)!!.setCurrentItem(currentPos, false)
        })
        viewModel.netStateLiveData.observe(this, Observer { event ->
            if (event == null) return@Observer
            // In the state 2 branch the load-more is closed as failed and the server message is
            // shown, or the generic failure text when it is empty. In the state 1 branch the
            // load-more is closed, and noMoreData stops any further requests.
            when (event.state) {
                2 -> {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(false)
                    ToastUtil.showTextToast(if (!TextUtils.isEmpty(event.message)) event.message else resources.getString(
                        R.string.load_failed
                    ))
                }
                1 -> {
                    if (event.noMoreData) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(true)
                    }
                    multiStatusView.visibility = View.GONE
                }
            }
        })
        viewModel.detailStateEvent.observe(this, Observer { loadState ->
            when (loadState?.state) {
                1 -> {
                    multiStatusView.visibility = View.VISIBLE
                    multiStatusView.status = MultiStatusView.STATUS_LOADING
                }
                0 -> {
                    multiStatusView.visibility = View.GONE
                }
                2 -> {
                    multiStatusView.status = MultiStatusView.STATUS_ERROR
                    multiStatusView.setErrorText(getString(R.string.app_load_failed))
                    ToastUtil.showToast(R.string.app_load_failed)
                }
            }
        })
        // When entered from push, the missing moment is dropped by clearing momentId and
        // topMomentId and loading the normal feed. From any other entry, a deletion notice is
        // shown and the screen closes.
        viewModel.loadingLiveData.observe(this, Observer { isDeletedOrPush ->
            if (isDeletedOrPush == null) return@Observer
            if (enterFrom == "enter_from_push") {
                momentId = 0L
                viewModel.topMomentId = momentId
                viewModel.refreshMoments()
            } else {
                multiStatusView.visibility = View.GONE
                multiStatusView.status = MultiStatusView.STATUS_ERROR
                multiStatusView.setErrorText(getString(R.string.message_video_deleted_tips))
                ToastUtil.showToast(R.string.message_video_deleted_tips)
                finish()
            }
        })
        multiStatusView.setOnClickListener {
            // A tap retries only from the error state, and only when there is a moment id to
            // reload.
            if (multiStatusView.status == MultiStatusView.STATUS_ERROR && momentId > 0) {
                viewModel.loadMomentDetail(momentId)
            }
        }
        // 删除作品
        viewModel.deleteStateEvent.observe(this, Observer { loadState ->
            when (loadState?.state) {
                0 -> {
                    ToastUtil.showResultToast(R.string.delete_success)
                }
                2 -> {
                    ToastUtil.showResultToast(R.string.delete_failure)
                }
            }
        })
        // The share cache entry is rewritten on every list change, so that saved state and callers
        // read the current list. When the last item disappears, the empty screen closes.
        mPagerAdapter.listener = (object : VideoPreviewPagerAdapter.OnCurrentListChangedListener {
            override fun onCurrentListChanged(
                previousList: List<MomentWrap>,
                currentList: List<MomentWrap>
            ) {
                ShareCacheUtil.put(mSharedMemoryId, viewModel.moments)

                if (previousList.isNotEmpty() && currentList.isEmpty()) {
                    finish()
                }
            }

        })
        viewModel.updatedMomentLiveData.observe(this, Observer { wrap ->
            if (wrap == null) return@Observer
            ReportDialog(this, listOf(getString(R.string.fb_report))).show { _, _ ->
                Axis.getService(SettingService::class.java)?.gotoFeedback(
                    this,
                    5,
                    wrap.lMomId.toString()
                )
            }
        })
        // Selecting a page updates the position, the ad check, the current id and the preload
        // window.
        findViewById<ViewPager2>(R.id.viewpager2)!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // A load is started once the user is within five pages of the end. For example,
                // with 20 items, selecting index 15 or later triggers it.
                if (position >= mPagerAdapter.getItemCount() - 5) {//预加载
                    if (!viewModel.isNetSuccess() && !viewModel.isEndReached()) {
                        viewModel.refreshMoments()
                    }
                }
                currentPos = position
                showAdIfNeeded()
                currentMomentId = mPagerAdapter.getItemAt(position)?.lMomId ?: -1
                closeViewHidden = false
                preloadNextMoments()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Values saved in onSaveInstanceState are copied back into the intent, so that the code
        // below reads the same keys on first launch and after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.getString("key_moment_list_share_id") != null) {
                intent.putExtra(
                    "key_moment_list_share_id",
                    savedInstanceState.getString("key_moment_list_share_id")
                )
            }
            if (savedInstanceState.getLong("key_cur_sel_id", -1L) != -1L) {
                intent.putExtra("key_cur_sel_id", savedInstanceState.getLong("key_cur_sel_id"))
            }
        }
        momentId = intent.getLongExtra("key_moment_id", 0)
        // With no shared key a new random key is made. It finds nothing in the cache, so the list
        // starts empty.
        mSharedMemoryId = intent.getStringExtra("key_moment_list_share_id") ?: UUID.randomUUID().toString()
        var momentList = ShareCacheUtil.get(mSharedMemoryId) as List<MomentWrap>?
        if (momentList == null) {
            momentList = ArrayList()
        }

        currentMomentId = intent.getLongExtra("key_cur_sel_id", -1)
        viewModel.updateMoments(momentList, currentMomentId)

        sourceFrom = intent.getStringExtra("key_source") ?: "source_from_popular"
        enterFrom = intent.getStringExtra("key_enter_source") ?: "enter_from_push"

        // Read before injection. inject then overwrites momentId with the "videoId" extra when
        // that extra is present, and otherwise keeps the value read from key_moment_id.
        val uid = intent.getLongExtra("key_ext_id", 0L)

        // 注入路由参数 videoId
        ARouter.getInstance().inject(this@VideoPreviewActivity)

        viewModel.userId = uid
        viewModel.mFromSource = sourceFrom
        viewModel.mEnterFrom = enterFrom
        // The cursor decides paging. "source_from_single" gets -1 (no more pages), push entry gets
        // 0 (start from the beginning), and anything else continues from the caller's next id.
        // After recreation the saved cursor is used.
        if (savedInstanceState == null) {
            val nextId = intent.getLongExtra("key_ext_next_id", -1L)
            when {
                sourceFrom == "source_from_single" ->
                    viewModel.cursor = -1L
                enterFrom == "enter_from_push" ->
                    viewModel.cursor = 0L
                else -> viewModel.cursor = nextId
            }
        } else {
            viewModel.cursor = savedInstanceState.getLong("key_ext_next_id", -1L)
        }
        // A single-moment source never pages, so load-more is turned off for it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(sourceFrom != "source_from_single")

        // video view
        performer = ClickablePerformer(this, createPlayerOptions()).also {
            it.createPlayer()
        }

        // Only two recycled holders of view type 0, one cached holder and one offscreen page are
        // kept, which limits how many video pages stay inflated at the same time.
        val pool = RecyclerView.RecycledViewPool()
        pool.setMaxRecycledViews(0, 2)
        (findViewById<ViewPager2>(R.id.viewpager2)!!.getChildAt(0) as RecyclerView).apply {
            //Set the Recycled View
            setRecycledViewPool(pool)
            //Set the cache size of viewHolder
            setItemViewCacheSize(1)
        }
        findViewById<ViewPager2>(R.id.viewpager2)!!.setOffscreenPageLimit(1)
        mPagerAdapter = VideoPreviewPagerAdapter(this)
        mPagerAdapter.enterFrom = enterFrom
        findViewById<ViewPager2>(R.id.viewpager2)!!.adapter = mPagerAdapter

        DeviceUtil.getInstance().register(this)
    }

    /**
     * The result must be set before finish, because setResult after finish would not reach the
     * caller.
     */
    override fun onBackPressed() {
        putResultIntent()
        PushShowAdManager.showPushInterstitial(this@VideoPreviewActivity)
        finish()
    }

    override fun onClick(v: View?) {
        // Repeated fast taps on the same view are dropped before any action runs.
        if (v != null && ClickUtil.isFastClick(v)) {
            return
        }
        when (v?.id) {
            R.id.btnCloseIv -> {
                putResultIntent()
                PushShowAdManager.showPushInterstitial(this@VideoPreviewActivity)
                finish()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On P and later the window lays out into the short-edge display cutout, so the video can
        // use the full screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = this.window?.attributes
            lp?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window?.attributes = lp
        }
        // This receiver is unregistered in onDestroy, so the two calls stay paired.
        registerReceiver(shareReceiver, StayInTTReceiver.intentFilter())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared player and the preload cache are released here, and the cache is switched off
        // again after preloadNextMoments turned it on.
        mPagerAdapter.onDestroy()
        performer?.release()
        PlayerCacheManager.getInstance().setEnabled(false)
        PlayerCacheManager.getInstance().setListener(null)
        PlayerCacheManager.getInstance().clearCache()
        guideHelper?.destroy()
        VideoLogger.PreviewLogReporter.reset()
        unregisterReceiver(shareReceiver)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.refreshMoments()
    }

    override fun onResume() {
        super.onResume()
        // The current flags are kept so that hideSystemUi adds fullscreen to them instead of
        // replacing them.
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        hideSystemUi()
    }

    /**
     * The adapter's list is written to the cache before super saves, so the key stored in the
     * bundle points at current data when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        with(outState) {
            putString("key_moment_list_share_id", mSharedMemoryId)
            ShareCacheUtil.put(mSharedMemoryId, mPagerAdapter.momentListData)
            putLong("key_cur_sel_id", currentMomentId)
            putLong("key_ext_next_id", viewModel.cursor)
        }
        super.onSaveInstanceState(outState)
    }

    override var performer: ClickablePerformer? = null

    // start==================================使视频页面支持左右滑动==========================================
    override fun dispatchMoment(wrap: MomentWrap?, vararg currCallback: PerformerCallback?) {
        // The given callbacks are bundled and set on the one shared performer, replacing the
        // previous page's callbacks.
        performer?.setCallback(CallbackBundle(*currCallback))
    }

    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()
    private var downX: Float = 0F
    private var downY: Float = 0F
    private var scrolling: Boolean = false
    private var withInOverScroll: Boolean = false
    private var edgeStart: Int = 0
    private var edgeEnd: Int = 0

    /**
     * edgeStart is 0, so edgeEnd equals the screen width. The edge zone then only catches a down
     * position left of 0 or beyond the screen width.
     */
    init {
        edgeEnd = DeviceUtil.getScreenWidth(this) - edgeStart
    }

    /**
     * Once handleTouchEvent reports a horizontal swipe, the event is not passed to super, so the
     * pager and its pages stop receiving the gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val consumed: Boolean = handleTouchEvent(ev)
        return consumed || super.dispatchTouchEvent(ev)
    }

    private var pendingRefresh = false

    private fun handleTouchEvent(event: MotionEvent): Boolean {
        // Touches are left alone until a valid page is selected.
        if (currentPos < 0 || currentPos >= mPagerAdapter.momentListData.size || mPagerAdapter.momentListData.size == 0) {
            return false
        }
        // 0 marks "no gesture in progress". The first event after a reset records the start point,
        // and ACTION_UP or ACTION_CANCEL clears it again.
        if (downX == 0F) {
            downX = event.rawX
            downY = event.rawY
        }

        velocityTracker.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Units of 1000 give velocity in pixels per second, which the 100 and 1000
                // thresholds are compared against.
                velocityTracker.computeCurrentVelocity(1000)
                val verticalSlop = DimensUtils.dip2pixel(this, 20f)
                val movX: Float = abs(event.rawX - downX)
                val movY: Float = abs(event.rawY - downY)
                // The horizontal check needs more than 100 px/s sideways speed and more than 20dp
                // of movement on either axis. For example, with movX 60 and movY 30 the ratio is
                // 0.5, which is below 0.8 and counts as horizontal.
                if (!isInEdgeZone(downX) && abs(velocityTracker.xVelocity) > 100F && (movX > verticalSlop || movY > verticalSlop)) {
                    // 只在偏水平方向的滑动时进入左右滑动状态
                    val dXVelocity = velocityTracker.xVelocity
                    val dYVelocity = velocityTracker.yVelocity
                    if(!withInOverScroll && !scrolling && abs(dYVelocity / dXVelocity) < 0.8 && movY / movX < 0.8) {
                        scrolling = true
                    }

                    // Set after the first qualifying move, so a gesture can enter horizontal mode
                    // only once until the next ACTION_DOWN resets it.
                    withInOverScroll = true
                }

                // pendingRefresh stops the release check from acting again during the same
                // gesture.
                if (scrolling && !pendingRefresh) {
                    handleSwipeRelease(event)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                scrolling = false
                pendingRefresh = false
                withInOverScroll = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pendingRefresh) {
                    // When a swipe has already been handled, the lift is turned into a cancel, so
                    // the views that get it from super do not treat it as a tap.
                    event.action = MotionEvent.ACTION_CANCEL
                }
                downX = 0F
                downY = 0F
                scrolling = false
                pendingRefresh = false
                withInOverScroll = false
            }
        }

        // true only while a horizontal swipe is in progress, and that is what keeps the pager from
        // receiving the gesture.
        return scrolling
    }

    private fun isInEdgeZone(margin: Float): Boolean {
        return margin < edgeStart || margin > edgeEnd
    }

    private fun handleSwipeRelease(event: MotionEvent) {
        // 向左滑动
        velocityTracker.computeCurrentVelocity(1000)
        // A left swipe counts if it is fast (under -1000 px/s, leftward, with a
        // vertical-to-horizontal ratio below 0.6) or long (over a sixth of the display width, for
        // example 180 px on a 1080 px display, using integer division).
        if (((velocityTracker.xVelocity < -1000) && event.rawX - downX <= 0 && abs(velocityTracker.yVelocity / velocityTracker.xVelocity) < 0.6)
            || (downX - event.rawX) > (DeviceUtil.getInstance().displayWidth / 6)) {
            if (ClickUtil.isFastClick(findViewById<ConstraintLayout>(R.id.rootView))) {
                return
            }
            val momentWrap = mPagerAdapter.momentListData[currentPos]
            // For these sources, the user's own moments or moments with a hidden keyword return
            // here without marking the gesture as handled.
            if (sourceFrom == "source_from_me" || sourceFrom == "source_from_favor" || sourceFrom == "source_from_customized_effect") {
                // 当前用户作品/个人中心-我赞过/风格拍摄 隐藏视频时
                if (momentWrap.lUid == viewModel.userId || viewModel.containsHiddenKeyword(momentWrap.sGuid)) {
                    return
                }
            }

            pendingRefresh = true
        }
        // 向右滑动返回
        else if ((velocityTracker.xVelocity > 1000) && event.rawX - downX >= 0 && abs(velocityTracker.yVelocity / velocityTracker.xVelocity) < 0.6 ||
            downX > 0 && (event.rawX - downX) > (DeviceUtil.getInstance().displayWidth / 6)) {
            // The result is set before finish so the caller receives it. The custom exit animation
            // replaces the default transition.
            putResultIntent()
            finish()
            overridePendingTransition(R.anim.activity_anim_null, R.anim.slide_exit_from_left)
            pendingRefresh = true
        }
     }

    private fun preloadNextMoments() {
        if (!NetworkUtil.isNetworkAvailable(this)) return
        if (performer == null) return
        // Nothing is preloaded when the current index is not inside the list.
        if (mPagerAdapter.momentListData.size <= currentPos) {
            return
        }

        // The window is the next five items, capped at the end of the list. At position 3 with 20
        // items it covers indexes 4 to 8; with 6 items it covers 4 and 5.
        val start = currentPos + 1
        val end = if (mPagerAdapter.itemCount > start + 5)
            start + 5 else mPagerAdapter.itemCount
        if (start < end) {
            val list = mPagerAdapter.momentListData.subList(start, end)
            val tasks = MomentConverter.convert(list)
            // The player cache is switched on only when there is something to preload. onDestroy
            // switches it off again.
            if ((tasks?.size ?: 0) > 0) {
                PlayerCacheManager.getInstance().setEnabled(true)
                PlayerCacheManager.getInstance().preload(tasks)
            }
        }
    }

    // end=========================================================================

    override fun finish() {
        super.finish()

        // The list entry is dropped after finishing. putResultIntent stores its copy under a
        // separate "result_" key, so this removal does not touch the data given back to the
        // caller.
        removeShareCache()
    }

    private fun removeShareCache() {
        ShareCacheUtil.remove(mSharedMemoryId)
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later the fullscreen flag is added to the flags saved in onResume. Older
            // versions use the window fullscreen flag instead.
            decorView.systemUiVisibility = savedSystemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    private fun createPlayerOptions(): PlayerOptions? {
        val builder = PlayerOptionsBuilder()
        return builder.build()
    }

    private fun putResultIntent() {
        // Only popular, category and custom template sources return data to the caller. The list
        // is copied so later changes in the view model do not alter what was handed back.
        if (sourceFrom == "source_from_popular" || sourceFrom == "source_from_category" || sourceFrom == "source_from_custom_tmp") {
            // The "result_" prefix keeps the returned list apart from this screen's own entry,
            // which removeShareCache deletes in finish.
            val newShareId = "result_" + mSharedMemoryId
            val momentList: List<MomentWrap> = ArrayList<MomentWrap>(viewModel.moments)
            ShareCacheUtil.put(newShareId, momentList)
            val output = Intent().apply {
                putExtra("result_moment_list_share_id", newShareId)

                putExtra("result_source", sourceFrom)
                putExtra("result_cur_sel_id", currentMomentId)
                putExtra("result_ext_id", viewModel.userId)
                // The cursor is returned so that the caller can continue paging from where this
                // screen stopped.
                putExtra("result_ext_next_id", viewModel.cursor)
            }
            setResult(Activity.RESULT_OK, output)
        }
    }

    private fun showAdIfNeeded() {
        val disableCheckService = Axis.getService(IndiaCheckService::class.java)
        // A missing check service counts as ads enabled.
        val adsEnable = !(disableCheckService?.admobAdLoadDisable() ?: false)
        val adIds = GpAdIdConfig.getAdIds()
        if (adsEnable &&
            Axis.getService(PayService::class.java)?.isMember() == false) {
            if (currentPos == 4) {
                // The ad is posted with a 200 ms delay rather than shown inside the page-selection
                // callback. A missing ad id config shows nothing.
                ThreadUtil.postDelayed(Runnable {
                    adIds?.splashAdId1?.let {
                        InterstitialAdUtils.showAd(this,
                            it
                        )
                    }
                }, 200)
            }
        }
    }

}
