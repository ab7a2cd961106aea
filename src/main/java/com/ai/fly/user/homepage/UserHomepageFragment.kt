package com.ai.fly.user.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.base.service.ABTestService
import com.ai.fly.base.wup.VF.UserProfile
import com.ai.fly.biz.base.BizBaseFragment
import com.ai.fly.login.LoginService
import com.ai.fly.settings.SettingService
import com.ai.fly.user.R
import com.ai.fly.user.UserService
import com.ai.fly.user.homepage.adapter.VideoListPagerAdapter
import com.ai.fly.user.message.MessageActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutEx
import app.base.common.login.LogoutEvent
import app.base.common.login.UserProfileEvent
import app.base.notification.NotificationAmountHolder
import app.base.common.util.EnvUtils
import app.analytics.EventLogger
import app.lib.image.ImageLoader
import app.lib.image.ImageRequest
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlinx.android.synthetic.main.user_home_page_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.athena.core.axis.Axis

/**
 * Profile page for one user, either as a home tab for the logged-in user or opened for a uid
 * passed in the activity intent. A uid of 0 means "self, not logged in".
 */
class UserHomepageFragment : BizBaseFragment(), View.OnClickListener {

    /**用户id*/
    private var uid = 0L

    /**是否自己*/
    private var isSelf = false

    /** 是否是首页里的个人中心 */
    private var isHomeTab = false

    private lateinit var viewModel: UserHomepageViewModel

    private var videoListPagerAdapter: VideoListPagerAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(isHomeTab: Boolean): UserHomepageFragment {
            val fragment = UserHomepageFragment()
            val bundle = Bundle()
            bundle.putBoolean("ext_is_home_tab", isHomeTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getRootLayoutId(): Int = R.layout.user_home_page_fragment

    override fun initListener() {
        mUserIconIv.setOnClickListener(this)
        mBtnSettingIv.setOnClickListener(this)
        mBtnMsgIv.setOnClickListener(this)
        mBtnBackIv.setOnClickListener(this)
        mBtnLogin.setOnClickListener(this)
    }

    /** 触摸点不在ViewPager内，或ViewPager停在第一页时返回true */
    fun isTouchInPagerArea(x: Float, y: Float): Boolean {
        val location = IntArray(2)
        mVp.getLocationInWindow(location)
        val pagerAreaLeft = location[0] < x && (location[0] + mVp.width) > x
        val pagerAreaTop = location[1] < y && (location[1] + mVp.height) > y
        return !(pagerAreaLeft && pagerAreaTop) || mVp.currentItem == 0
    }

    override fun initView(bundle: Bundle?) {
        activity?.let {
            // The intent extra is read first; in the home tab it is then replaced by the login
            // uid, so the home tab always shows the logged-in user.
            uid = it.intent.getLongExtra("ext_uid", 0)
        }
        isHomeTab = arguments?.getBoolean("ext_is_home_tab") ?: false
        if (isHomeTab) {
            uid = Axis.getService(LoginService::class.java)?.getUid() ?: 0L
        }
        viewModel =
            ViewModelProviders.of(this)[UserHomepageViewModel::class.java]

        //uid为0时，默认访问自己
        isSelf = uid == viewModel.loginUid() || uid == 0L
        if (!isSelf) {
            mBtnMsgIv.visibility = View.GONE
            mBtnSettingIv.visibility = View.GONE
        }
        mBtnBackIv.visibility = if (isHomeTab) View.GONE else View.VISIBLE

        adjustStatusBarHeight(mTopLayout)

        mTabLayout.setupWithViewPager(mVp)
        videoListPagerAdapter = VideoListPagerAdapter(uid, childFragmentManager)
        mVp.adapter = videoListPagerAdapter
        // With three tabs this keeps every page alive, so switching tabs never rebuilds a list.
        mVp.offscreenPageLimit = 3

        // In RTL the tabs are laid out in reverse order and the pager opens on index 2, so the
        // video tab is still the first one shown.
        if (EnvUtils.isRTLayout()) {
            mVp.currentItem = 2
            val end = mTabLayout.getTabAt(0)
            end?.customView =
                createTabView(
                    R.drawable.user_tab_icon_like_selector,
                    ""
                )
            val otherTab = mTabLayout.getTabAt(1)
            otherTab?.customView =
                createTabView(
                    R.drawable.user_tab_icon_customized_selector,
                    ""
                )

            val start = mTabLayout.getTabAt(2)
            start?.customView = createTabView(
                R.drawable.user_tab_icon_video_selector,
                ""
            )
        } else {
            mVp.currentItem = 0
            val start = mTabLayout.getTabAt(0)
            start?.customView = createTabView(
                R.drawable.user_tab_icon_video_selector,
                ""
            )
            val otherTab = mTabLayout.getTabAt(1)
            otherTab?.customView =
                createTabView(
                    R.drawable.user_tab_icon_customized_selector,
                    ""
                )

            val end = mTabLayout.getTabAt(2)
            end?.customView = createTabView(
                R.drawable.user_tab_icon_like_selector,
                ""
            )
        }


        mAppBarLayout.addOnOffsetChangedListener(appBarOffsetListener)

        setupAppBarDrag()

        // 是否只显示一个登录按钮
        if (uid == 0L) {
            val showLoginButtonOnly = isPostMomentLoginRequired()
            if (showLoginButtonOnly) showLoginButtonOnly() else showUnloginLayout()
        } else {
            if (isSelf) {
                updateUserProfile(viewModel.loginUserProfile())
            } else {
                // 访问指定用户
                viewModel.queryUserProfile(uid)
            }
        }

        viewModel.userProfileLiveData().observe(this, Observer<UserProfile> {
            updateUserProfile(it)
        })

        // If UserService is missing, the count falls back to 0 and the red point stays hidden.
        mMsgRedPointIv.visibility = if ((Axis.getService(UserService::class.java)
                ?.getUnreadMsgCount() ?: 0) > 0
        ) View.VISIBLE else View.GONE

        mTabLayout.addOnTabSelectedListener(object : TabLayoutEx.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayoutEx.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayoutEx.Tab?) {
            }

            override fun onTabSelected(tab: TabLayoutEx.Tab?) {
                when (tab?.position) {
                    0 -> {
                        EventLogger.getInstance().onEvent("UserHomepageVideoTabClick")
                    }
                    1 -> {
                        EventLogger.getInstance().onEvent("UserHomepageLikeTabClick")
                    }
                }
                Log.d("UserHomepageFragment", "onTabSelected: tab=${tab?.position}")
            }
        })

        // Registered here and unregistered in onDestroy, so events can arrive while the fragment
        // exists.
        EventBus.getDefault().register(this)
    }

    private fun createTabView(
        @DrawableRes id: Int,
        text: String
    ): LinearLayout {
        // Inflated with no parent, so the root's layout params are dropped. The cast needs the
        // layout root to be a LinearLayout.
        val customizedLayout = LayoutInflater.from(this.activity).inflate(R.layout.user_home_tab_custom_layout, null, false)
        val tabIconIv = customizedLayout.findViewById<ImageView>(R.id.tab_icon_iv)!!
        val tabTextTv = customizedLayout.findViewById<TextView>(R.id.tab_text_tv)

        tabIconIv.setImageResource(id)
        return customizedLayout as LinearLayout
    }

    /**
     * Fully collapsed shows the top nickname; fully expanded or less than half collapsed hides it.
     * Between half and full it keeps its state. For example, with totalScrollRange 200: -200
     * shows, -50 hides, -150 changes nothing.
     */
    private val appBarOffsetListener = object : AppBarLayout.OnOffsetChangedListener {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val offset = abs(verticalOffset)
            if (offset == appBarLayout.totalScrollRange) {
                setTopNicknameVisible(true)
            } else if (verticalOffset == 0) {
                setTopNicknameVisible(false)
            } else if (abs(verticalOffset) < appBarLayout.totalScrollRange / 2) {
                setTopNicknameVisible(false)
            }
        }
    }

    private fun setupAppBarDrag() {
        val params = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // The layout may not set a behavior, so one is created before the cast below.
        if (params.behavior == null) {
            params.behavior = AppBarLayout.Behavior()
        }
        val behavior = params.behavior as AppBarLayout.Behavior
        behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                // Dragging the app bar is refused while logged out.
                return viewModel.isLogin()
            }
        })
    }

    /** 顶部布局下移状态栏的高度 */
    private fun adjustStatusBarHeight(offsetView: View) {
        // getDimensionPixelSize throws if the identifier is not found (id 0).
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val params = offsetView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            params.leftMargin,
            params.topMargin + statusBarHeight,
            params.rightMargin,
            params.bottomMargin
        )
    }

    override fun onClick(v: View?) {
        if (v === mBtnBackIv) {
            activity?.finish()
        } else if (v === mBtnSettingIv) {
            activity?.let {
                Axis.getService(SettingService::class.java)?.gotoSetting(it)
            }
        } else if (v === mBtnMsgIv) {
            // 进入【消息中心】需要登录
            activity?.let {
                // 进入消息中心必须登录
                if (viewModel.isLogin()) {
                    EventLogger.getInstance().onEvent("UserHomepageMsgBtnClick")
                    it.startActivity(
                        Intent(
                            it,
                            MessageActivity::class.java
                        )
                    )
                } else {
                    Axis.getService(LoginService::class.java)
                        ?.gotoLogin(it, "ME")
                }
            }
        } else if (v === mUserIconIv) {
            if (isSelf) {
                if (!viewModel.isLogin()) {
                    Axis.getService(LoginService::class.java)
                        ?.gotoLogin(activity, "ME")
                    EventLogger.getInstance().onEvent("MeLoginBtnClick")
                }
            }
        } else if (v === mBtnLogin) {
            if (isSelf) {
                if (!viewModel.isLogin()) {
                    Axis.getService(LoginService::class.java)
                        ?.gotoLogin(context as Activity, "ME")
                    EventLogger.getInstance().onEvent("MeLoginBtnClick")
                }
            }
        }
    }

    private fun showUnloginLayout() {
        mUnloginLayout.visibility = View.VISIBLE
        mUserIdTv.visibility = View.GONE
        mBtnMsgIv.visibility = View.GONE
        mNicknameTv.setTextColor(Color.parseColor("#cccccc"))
        mNicknameTv.setText(R.string.user_top_login_tips)
        mUserIconIv.setImageResource(R.drawable.user_user_default_icon)
    }

    private fun showLoginButtonOnly() {
        mUnloginLayout.visibility = View.GONE
        mUserIdTv.visibility = View.VISIBLE
        mBtnMsgIv.visibility = View.GONE
        mNicknameTv.setTextColor(Color.parseColor("#1c1c1c"))
        mUserIdTv.visibility = View.GONE
        mNicknameTv.visibility = View.GONE
        mUserIconIv.setImageResource(R.drawable.user_user_default_icon)
        mBtnLogin.visibility = View.VISIBLE
    }

    private fun updateUserProfile(userProfile: UserProfile?) {
        // A null profile leaves every view as it was.
        if (null == userProfile) return
        mUnloginLayout.visibility = View.GONE
        mUserIdTv.visibility = View.VISIBLE
        if (isSelf) {
            mBtnMsgIv.visibility = View.VISIBLE
        }
        mNicknameTv.setTextColor(Color.parseColor("#1c1c1c"))
        mNicknameTv.visibility = View.VISIBLE
        mUserIdTv.visibility = View.VISIBLE
        mBtnLogin.visibility = View.GONE
        mUserIdTv.text = "ID: ${userProfile.tBase?.lUid}"
        mNicknameTv.text = userProfile.tBase?.sNickname
        val imageRequest: ImageRequest<ImageView> = ImageLoader.with(this)
        imageRequest.load(
            mUserIconIv,
            userProfile.tBase?.sIcon,
            R.drawable.user_user_default_icon
        )
        mTopNicknameTv.text = userProfile.tBase?.sNickname
    }

    private fun setTopNicknameVisible(inVisible: Boolean) {
        if (inVisible) {
            mTopNicknameTv?.visibility = View.VISIBLE
        } else {
            mTopNicknameTv?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginResponse: NotificationAmountHolder) {
        // A null response leaves the red point unchanged.
        if (loginResponse.response != null) {
            mMsgRedPointIv.visibility =
                if (loginResponse.response.iAmount > 0) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userProfileEvent: UserProfileEvent) {
        // Other users' pages ignore login changes.
        if (!isSelf) return
        val userInfo = userProfileEvent.userProfile
        // Falls back to the login uid when the event carries no uid. The adapter is then given it,
        // so the lists follow the new account.
        uid = userInfo?.tBase?.lUid ?: viewModel.loginUid()
        videoListPagerAdapter?.updateUid(uid)
        updateUserProfile(viewModel.loginUserProfile())
        Axis.getService(UserService::class.java)?.doGetUnreadMsg()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(logout: LogoutEvent) {
        if (!isSelf) return
        // Back to uid 0, the same "self, logged out" state initView starts from.
        uid = 0
        videoListPagerAdapter?.updateUid(uid)
        // Drag is refused while logged out, so the bar is opened here to keep the header
        // reachable.
        mAppBarLayout.setExpanded(true)
        mMsgRedPointIv.visibility = View.GONE
        // 是否只显示一个登录按钮
        val showLoginButtonOnly = isPostMomentLoginRequired()
        if (showLoginButtonOnly) showLoginButtonOnly() else showUnloginLayout()
    }

    /**
     * True only when the A/B value postMoment is 1 and the user is not logged in. A missing
     * LoginService counts as logged out; a missing ABTestService gives false.
     */
    private fun isPostMomentLoginRequired() = Axis.getService(ABTestService::class.java)
        ?.getCurAbInfo()?.postMoment == 1 && (Axis.getService(LoginService::class.java)?.isLogin()
        ?: false).not()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
