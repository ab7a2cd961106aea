/*
 * Shows a list of moments in a full-screen vertical pager with a shared player, and closes on a
 * fast or long rightward drag. launch puts a copy of the list in a shared cache under a random id
 * and passes that id, the start index and the source through the intent. initView reads these
 * back, preferring saved state, then creates the player and sets up the pager. initData clamps the
 * index and selects the page. ViewModel observers show delete toasts and remove moments, writing
 * the shorter list back under the same id; finish removes that entry.
 */
package com.ai.fly.video.look

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import player.VodPlayerCallback
import com.dralavo.vod.config.PlayerOptionsBuilder
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.common.mvvm.ViewState
import com.ai.fly.share.StayInTTReceiver
import com.ai.fly.utils.ShareCacheUtil as MomentListShareUtil
import com.ai.fly.video.R
import com.ai.fly.video.VideoPlayerHost
import com.bi.basesdk.util.ScreenUtils
import com.dralavo.commonutil.system.RuntimeContext
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.commonutil.util.ToastUtil
import com.dralavo.vod.performer.VodPerformer
import com.yy.mobile.ui.utils.DimensUtils
import com.yy.transvod.player.PlayerOptions
import java.io.File
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class VideoLookActivity : BizBaseActivity(), View.OnClickListener, VideoPlayerHost {

    /**
     * Helpers that need no instance; the observer handlers take the activity as a parameter.
     */
    companion object Launcher {

        /**
         * Falls back to a plain start when the view is missing or not laid out, because the
         * scale-up animation starts from the view's width and height.
         */
        @JvmStatic
        fun launch(
            context: Context,
            view: View?,
            dataList: List<MomentWrap>,
            momentId: Long,
            enterFromSrc: String,
        ) {
            val startIntent = Intent(context, VideoLookActivity::class.java)
            val momentListUniqueId = UUID.randomUUID().toString()
            // Shallow copy: later changes to the caller's list do not reach the pager, but the
            // MomentWrap objects are shared.
            val momentList = MutableList(dataList.size) { dataList[it] }
            // Index of the first moment whose lMomId matches; with ids [5, 9, 7] and momentId 9
            // this gives 1, and an id that is not found gives 0.
            val pos =
                momentList.withIndex().find { it.value.lMomId == momentId }?.index
            // Only the cache id goes into the intent, so the list itself never passes through the
            // intent extras.
            MomentListShareUtil.put(momentListUniqueId, momentList)
            startIntent.putExtra("key_moment_list_share_id", momentListUniqueId)
            startIntent.putExtra("key_cur_pos", pos ?: 0)
            startIntent.putExtra("key_enter_source", enterFromSrc)
            if (view != null && view.width > 0 && view.height > 0) {
                val optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                    view, 0, 0,
                    view.width, view.height
                )
                ContextCompat.startActivity(context, startIntent, optionsCompat.toBundle())
            } else {
                context.startActivity(startIntent)
            }
        }

        @JvmStatic
        fun launchWithoutView(
            context: Context,
            dataList: List<MomentWrap>,
            momentId: Long,
            enterFromSrc: String,
        ) {
            launch(context, null, dataList, momentId, enterFromSrc)
        }

        /**
         * Status 0 shows the success toast and 2 the failure toast; null and any other status do
         * nothing.
         */
        private fun onDeleteResult(it: ViewState?) {
            it ?: return
            when (it.status) {
                0 -> {
                    ToastUtil.showToast(R.string.delete_success)
                }
                2 -> {
                    ToastUtil.showToast(R.string.delete_failure)
                }
                else -> {

                }
            }
        }

        /**
         * Stores the adapter's list again under the same id, so a recreated activity reads the
         * shorter list; when no moments remain the screen closes.
         */
        private fun onMomentRemoved(ac: VideoLookActivity, wrap: MomentWrap?) {
            if (wrap == null) {
                return
            }
            ac.pagerAdapter.removeMoment(wrap)
            MomentListShareUtil.put(ac.sharedMemoryId, ac.pagerAdapter.momentList)
            if (ac.pagerAdapter.momentList.size <= 0) {
                ac.finish()
            }
        }

    }

    lateinit var momentList: ArrayList<MomentWrap>
    private var player: VodPerformer? = null
    lateinit var pagerAdapter: VideoLookPagerAdapter
    lateinit var sharedMemoryId: String
    private val viewModel: VideoLookViewModel by lazy {
        ViewModelProvider(this).get(VideoLookViewModel::class.java)
    }
    /**
     * Stays -1 until initView sets it; while it is negative the swipe handler ignores every touch.
     */
    private var currentPos: Int = -1

    var enterSource = "enter_from_status"

    override fun getPlayer() = player

    val ttReceiver = StayInTTReceiver()

    override fun getLayoutId() = R.layout.video_look_activity

    override fun requestActivityFeature(): Int {
        return 64
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Copies saved values into the intent so the reads below handle a new launch and a
        // recreation the same way; an absent id or a stored -1 leaves the intent unchanged.
        savedInstanceState?.let {
            if (it.getString("key_moment_list_share_id") != null) {
                intent.putExtra(
                    "key_moment_list_share_id",
                    it.getString("key_moment_list_share_id")
                )
            }
            if (it.getInt("key_cur_pos", -1) != -1) {
                intent.putExtra("key_cur_pos", it.getInt("key_cur_pos"))
            }
        }
        // Without an id a new random one is used, so the cache lookup below cannot match the
        // caller's list.
        sharedMemoryId = intent.getStringExtra("key_moment_list_share_id") ?: UUID.randomUUID().toString()
        // A missing cache entry gives an empty list rather than null.
        momentList = MomentListShareUtil.get(sharedMemoryId) as ArrayList<MomentWrap>? ?: ArrayList()

        enterSource = intent.getStringExtra("key_enter_source")
            ?: "enter_from_status"
        currentPos = intent.getIntExtra("key_cur_pos", 0)
        viewModel.setSourceTag(enterSource)
        // Created and prepared once here and released in onDestroy; createPlayerOptions may return
        // null.
        player = VodPerformer(this, createPlayerOptions()).apply {
            prepare()
        }

        // Two recycled views for type 0, an item cache of one and an offscreen limit of one keep
        // few pages alive at a time.
        val pool = RecyclerView.RecycledViewPool()
        pool.setMaxRecycledViews(0, 2)
        // Relies on the pager's inner RecyclerView being its first child.
        val childAt = findViewById<ViewPager2>(R.id.viewpager2)!!.getChildAt(0) as RecyclerView
        childAt.setRecycledViewPool(pool)
        childAt.setItemViewCacheSize(1)
        findViewById<ViewPager2>(R.id.viewpager2)!!.offscreenPageLimit = 1
        pagerAdapter = VideoLookPagerAdapter(this)
        pagerAdapter.enterFrom = enterSource
        findViewById<ViewPager2>(R.id.viewpager2)!!.adapter = pagerAdapter
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        pagerAdapter.momentList = momentList
        // Clamps into the list; size 3 with position 5 gives 2, and an empty list gives max(0, -1)
        // = 0.
        currentPos = max(0, min(currentPos, (momentList.size - 1)))
        findViewById<ViewPager2>(R.id.viewpager2)!!.setCurrentItem(currentPos, false)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btnCloseIv)!!.setOnClickListener(this)
        viewModel.statusEvent.observe(this@VideoLookActivity, Observer(::onDeleteResult))
        viewModel.momentData.observe(this@VideoLookActivity, Observer {
            onMomentRemoved(this@VideoLookActivity, it)
        })
        findViewById<ViewPager2>(R.id.viewpager2)!!.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps currentPos in step with the visible page for saved state.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setCurrentPos(position)
            }
        })
    }

    override fun onMomentCallback(
        moments: MomentWrap?,
        vararg currCallback: VodPlayerCallback,
    ) {

    }

    override fun onClick(v: View?) {
        // A click that comes too soon after the last one is ignored.
        if (v?.let { com.dralavo.commonutil.util.FastClickUtil.isFastClick(it) } == true) {
            return
        }
        when (v?.id) {
            R.id.btnCloseIv -> {
                finish()
            }
            else -> {

            }
        }
    }

    private fun setCurrentPos(position: Int) {
        currentPos = position
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        registerReceiver(ttReceiver, StayInTTReceiver.filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        unregisterReceiver(ttReceiver)
        // The tracker is obtained once at field init and recycled here.
        velocityTracker.recycle()
    }

    private var savedUiVisibility = 0

    @SuppressLint("InlinedApi")
    override fun onResume() {
        super.onResume()
        // The flags are saved on each resume so the fullscreen flag is added on top of them.
        savedUiVisibility = window.decorView.systemUiVisibility
        applyFullscreen()
    }

    private fun applyFullscreen() {
        val decorView = window.decorView
        // API 23 and above set the flag on the decor view; older versions use the window's
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 全屏
            decorView.systemUiVisibility = savedUiVisibility or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("key_moment_list_share_id", sharedMemoryId)
        // Writes the current list under the id so a recreated activity restores the same list.
        MomentListShareUtil.put(sharedMemoryId, pagerAdapter.momentList)
        outState.putInt("key_cur_pos", currentPos)
        super.onSaveInstanceState(outState)
    }

    /**
     * Makes sure a ".vflyVideo" cache folder exists, creating it under the context cache dir if
     * needed; returns null only when that creation fails, and the built options do not use the
     * folder.
     */
    private fun createPlayerOptions(): PlayerOptions? {
        val spaName: File? = AppCacheFileUtil.getCacheDir(".vflyVideo")
        if (spaName == null || !spaName.exists()) {
            val root = RuntimeContext.getContext()?.cacheDir?.absolutePath
            if (root != null) {
                val file = File(RuntimeContext.getContext()?.cacheDir?.absolutePath + File.separator + ".vflyVideo")
                if (!file.exists() && !file.mkdirs()) {
                    return null
                }
            }
        }
        return PlayerOptionsBuilder().build()
    }

    /**
     * With a left limit of 0 the swipe area spans the full screen width.
     */
    private var leftEdgeLimit = 0
    /**
     * Read once when the field is set up, so later width changes are not picked up.
     */
    private var rightEdgeLimit = ScreenUtils.getScreenWidth(this@VideoLookActivity) - leftEdgeLimit
    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()
    private var swipeStarted = false
    private var exitTriggered = false
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var dragMoved = false

    /**
     * When the swipe handler returns true, the event never reaches the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return handleTouchSwipe(ev) || super.dispatchTouchEvent(ev)
    }

    private fun handleTouchSwipe(event: MotionEvent): Boolean {
        if (currentPos < 0) {
            return false
        }
        // A zero touchDownX means no origin is set, so the first event of a gesture records it.
        if (touchDownX == 0f) {
            touchDownX = event.rawX
            touchDownY = event.rawY
        }
        velocityTracker.addMovement(event)
        // A down event clears the gesture flags and is never consumed.
        if (event.action == MotionEvent.ACTION_DOWN) {
            swipeStarted = false
            exitTriggered = false
            dragMoved = false
            return swipeStarted
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Velocities are in pixels per second; the ratio is vertical speed over horizontal
                // speed.
                velocityTracker.computeCurrentVelocity(1000)
                val direction = velocityTracker.yVelocity / velocityTracker.xVelocity
                val delJudge =  DimensUtils.dip2pixel(this@VideoLookActivity, 20f).toFloat()
                // No decision is made until the finger moves more than 20 dp on either axis.
                if(abs(event.rawX - touchDownX) > delJudge || abs(event.rawY - touchDownY) > delJudge){
                    if (!isOutsideSwipeArea(touchDownX)) {
                        // A swipe starts only on the first fast horizontal move: ratios under 0.8,
                        // e.g. 100 px right and 50 px down gives 0.5. dragMoved then stops a
                        // gesture that failed once from starting later.
                        if (abs(velocityTracker.xVelocity) > 100) {
                            if (!dragMoved && !swipeStarted){
                                if (abs(direction) < 0.80){
                                    if (abs(event.rawY - touchDownY)/abs(event.rawX - touchDownX) < 0.8) {
                                        swipeStarted = true
                                    }
                                }
                            }
                            dragMoved = true
                        }
                    }
                }
                // After the swipe starts, each move is checked until an exit is triggered.
                if (swipeStarted) {
                    if (!exitTriggered) {
                        handleHorizontalSwipe(event)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Turning the up event into a cancel keeps views from treating the end of the drag
                // as a click.
                if (exitTriggered) {
                    // Cancel the event
                    event.action = MotionEvent.ACTION_CANCEL
                }
                // Clearing the origin lets the next gesture record a new one.
                touchDownY = 0f
                touchDownX = touchDownY
                swipeStarted = false
                exitTriggered = false
                dragMoved = false
            }
        }
        // True while a swipe is active, so those events are consumed.
        return swipeStarted
    }

    // a touch that starts outside [leftEdgeLimit, rightEdgeLimit] never starts a swipe
    private fun isOutsideSwipeArea(x: Float): Boolean {
        return x < leftEdgeLimit || x > rightEdgeLimit
    }


    /**
     * && binds tighter than ||. The rightward branch closes on xVelocity over 1000 px/s with a
     * non-negative drag and a ratio under 0.6, or on a drag beyond a sixth of the screen width
     * (180 px at 1080).
     */
    private fun handleHorizontalSwipe(event: MotionEvent) {
        velocityTracker.computeCurrentVelocity(1000)
        val direction = velocityTracker.yVelocity / velocityTracker.xVelocity
        if (velocityTracker.xVelocity < -1000
            && event.rawX - touchDownX <= 0 && abs(direction) < 0.6 || (touchDownX - event.rawX) > ScreenUtils.getInstance().getScreenWidthPixels() / 6
        ) {
            // leftward swipe: only mark the gesture as handled
            exitTriggered = true
        } else if (velocityTracker.xVelocity > 1000 && event.rawX - touchDownX >= 0 && abs(
                direction
            ) < 0.6 || touchDownX > 0 && event.rawX - touchDownX > ScreenUtils.getInstance().getScreenWidthPixels() / 6
        ) {
            // The slide-out animation replaces the default close animation.
            finish()
            overridePendingTransition(R.anim.activity_anim_null, R.anim.slide_exit_from_left)
            // Stops further checks for the rest of this gesture.
            exitTriggered = true
        }
    }


    /**
     * Removing the cached list on every close stops lists from piling up in the shared cache.
     */
    override fun finish() {
        super.finish()
        clearShareData()
    }

    private fun clearShareData() {
        MomentListShareUtil.remove(sharedMemoryId)
    }
}
