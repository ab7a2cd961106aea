/*
 * Launch screen that decides where a cold start goes. onCreate stops early for an invalid install,
 * a push notification the push service consumed, or a repeat launcher start. It then requests the
 * privacy link and observes the result to decide whether to show the privacy dialog. Deep links
 * and app links go straight to MainService; everything else goes through loadAdThenNavigate.
 * Navigation is posted as delayed runnables on mainHandler and tracked in pendingNavigation for
 * onDestroy. privacyDialogShown makes any fired runnable do nothing until the user accepts, which
 * restarts loadAdThenNavigate.
 */
package com.ai.fly

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.ai.fly.base.service.GetLinkService
import com.ai.fly.base.service.IndiaCheckService
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.biz.main.ActivityTracker
import com.ai.fly.biz.main.DeepLinkParser
import com.ai.fly.biz.main.MainActivity
import com.ai.fly.biz.widget.PrivacyDialog
import com.ai.fly.main.MainService
import com.ai.fly.pay.PayService
import com.ai.fly.utils.InstallChecker
import com.ixlevia.edit.utils.deeplink.NewUserArrangement
import com.ai.fly.utils.link.LinkServiceImpl
import com.bi.baseui.dialog.ConfirmDialog
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.appopen.AppOpenAdListener
import com.dralavo.commonutil.util.UrlStringUtils
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.log.TagLogger
import com.yy.mobile.util.pref.SharedPrefUtils
import com.melvirex.vfly.PushService
import com.yy.bimodule.resourceselector.resource.utils.TimeUtils
import kotlinx.coroutines.isActive
import tv.athena.core.axis.Axis

/**
 * 应用程序启动Activity
 */
class StartActivity : BizBaseActivity() {

    /**
     * Created in loadAdThenNavigate and handed to the app-open ad service only when an ad is
     * available.
     */
    private var appOpenCallback: AppOpenAdListener? = null
    private val playStoreUrl = "https://play.google.com/store/apps/details?id=com.yy.biugo.lite"
    /**
     * Wait before navigating when an app-open ad is available; noAdSplashDelay applies otherwise.
     */
    private val adSplashDelay = 4000L
    private val noAdSplashDelay = 0L
    /**
     * True while the privacy dialog is up; scheduled navigation runnables return without
     * navigating while it is set.
     */
    private var privacyDialogShown = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Most recently posted navigation runnable, removed from mainHandler in onDestroy so it cannot
     * start MainService after destruction.
     */
    private var pendingNavigation: Runnable? = null

    override fun getLayoutId(): Int = -1
    override fun requestActivityFeature(): Int = 192

    override fun onCreate(arguments: Bundle?) {
        super.onCreate(arguments)
        TagLogger.info("NewUserArrangement", intent?.data.toString())
        // On an invalid install the reinstall dialog stays up and setup stops; only the dialog's
        // buttons finish the activity.
        if (!checkInstallValid()) {
            return
        }

        // Android 9.0 及以上允许内容延伸至刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes: WindowManager.LayoutParams? = window?.attributes
            attributes?.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window?.attributes = attributes
        }

        // 推送通知已由推送服务处理时直接关闭
        val pushHandled = Axis.getService(PushService::class.java)?.parseYYPushNotification(intent) ?: false
        if (pushHandled) {
            finish()
            return
        }

        if (isLauncherTaskRoot()) {
            // 已有任务栈时从桌面再次启动，直接关闭
            return finish()
        }
        // 获取隐私协议链接
        lifecycleScope.launchWhenCreated {
            // The getLink return value is discarded; the GetLinkManager LiveData observer below is
            // what reacts.
            if (isActive) {
                Axis.getService(GetLinkService::class.java)?.getLink("privacy")
            }
        }

        // 隐私协议链接返回后检测是否需要弹出隐私协议弹框
        LinkServiceImpl.GetLinkManager.liveData().observe(this) {
            // Only an explicit false stops here; null data or a null success flag still falls
            // through to the privacy checks.
            if (it?.data?.success == false) {
                return@observe
            }
            if (!SharedPrefUtils.getBoolean(R.string.pre_key_has_check_privacy, false)) {
                // 第一次使用应用，需要弹框提示后数据打点
                showPrivacyDialog()
                return@observe
            }
            // Already accepted once, but the stored update flag asks for acceptance again.
            if (SharedPrefUtils.getBoolean(R.string.pre_key_is_privacy_update, false)) {
                showPrivacyDialog()
            }
        }
        // Deep links and app links skip the splash ad; launchMainWithUri starts MainService with
        // the intent URI and finishes at once.
        if (DeepLinkParser.isDeepLinkIntent(intent)) {
            launchMainWithUri(intent?.data.toString())
            return
        }
        if (DeepLinkParser.isAppLink(intent?.data?.toString())) {
            launchMainWithUri(intent?.data.toString())
            return
        }
        if (DeepLinkParser.isAfDeepLink(intent?.data?.toString())) {
            val params = UrlStringUtils.getUrlParams(intent?.data?.toString())
            // Both values are computed before the check, so onAppOpenAttribution runs even when
            // shouldLaunch is false.
            val shouldLaunch = MainActivity.shouldLaunch()
            val attributed = NewUserArrangement.onAppOpenAttribution(params)
            // Finishes only when both are true; otherwise the normal ad-then-navigate path runs.
            if (shouldLaunch && attributed) {
                // AF 深层链接已处理时直接退出当前Activity
                finish()
                return
            }
        }
        loadAdThenNavigate()
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingNavigation?.also {
            mainHandler.removeCallbacks(it)
        }
    }

    /**
     * Only repeats the install check; the routing done in onCreate does not run for the new
     * intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        checkInstallValid()
    }

    /**
     * 校验安装是否有效，无效时提示重新安装
     */
    private fun checkInstallValid() : Boolean {
        if (!InstallChecker.isValid()) {
            showReinstallDialog()
            return false
        }
        return true
    }

    /**
     * 启动主页
     */
    private fun launchMainWithUri(uri: String) {
        Axis.getService(MainService::class.java)?.start(this, uri)
        return finish()
    }

    /**
     * 延迟一定时间后跳转至主页
     */
    private fun scheduleMainLaunch(uri: String) {
        // Avoids posting navigation after finish, e.g. once the privacy dialog was declined.
        if (isFinishing) {
            return
        }
        val deferred = Runnable {
            Axis.getService(MainService::class.java)?.start(this, uri)
            finish()
        }
        pendingNavigation = deferred
        // Adds 100 ms on top of the delay used by scheduleNavigation.
        mainHandler.postDelayed(deferred, 100L)
    }

    /**
     * 延迟一定时间后，隐私弹框未显示时跳转至主页
     */
    private fun scheduleNavigation(delayMillis: Long) {
        if (isFinishing) {
            return
        }
        val deferred = Runnable {
            // If the privacy dialog is open when the timer fires, nothing happens; accepting it
            // calls loadAdThenNavigate again.
            if (privacyDialogShown) {
                return@Runnable
            }
            ActivityTracker.finishAdActivities()
            // An empty URI launches the main screen without a deep link. Total wait from
            // scheduleNavigation is delayMillis + 100 ms, e.g. 4000 + 100 = 4100 ms with an ad.
            scheduleMainLaunch("")
        }
        pendingNavigation = deferred
        mainHandler.postDelayed(deferred, delayMillis)
    }

    /**
     * 加载开屏广告
     */
    private fun loadAdThenNavigate() {
        val admobDisabled =
            Axis.getService(IndiaCheckService::class.java)?.admobAdLoadDisable() ?: false
        val isMember = Axis.getService(PayService::class.java)?.isMember() ?: false
        // Members and disabled AdMob loading navigate without an ad: 0 + 100 ms.
        if (admobDisabled || isMember) {
            scheduleNavigation(noAdSplashDelay)
            return
        }
        appOpenCallback = ColdStartAdListener()
        // Ad ready now: register the listener and allow 4000 ms for it before navigating.
        if (!isMember && AdServiceFactory.instance.getService()?.appOpenAdService()?.isAvailable() == true) {
            AdServiceFactory.instance.getService()?.appOpenAdService()?.setListener(appOpenCallback)
            scheduleNavigation(adSplashDelay)
            return
        }

        // Ad not ready: wait 2000 ms and check once more. The worst case is 2000 + 4000 + 100 =
        // 6100 ms, or 2000 + 0 + 100 = 2100 ms if still unavailable.
        window.decorView.postDelayed({
            if (!isMember && AdServiceFactory.instance.getService()?.appOpenAdService()?.isAvailable() == true) {
                AdServiceFactory.instance.getService()?.appOpenAdService()?.setListener(appOpenCallback)
                scheduleNavigation(adSplashDelay)
            } else {
                scheduleNavigation(noAdSplashDelay)
            }
        },2000)
    }

    /**
     * 显示隐私政策弹框
     */
    private fun showPrivacyDialog() {
        val privacyDialog = PrivacyDialog(this)
        privacyDialog.setBtnClickListener { dialog, which ->
            when (which) {
                // Declining finishes the activity; onDestroy removes any pending navigation.
                DialogInterface.BUTTON_NEGATIVE -> {
                    // 不同意需要退出应用
                    finish()
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    privacyDialog.dismiss()
                    // 同意需要更新检测状态与数据打点
                    var url: CharSequence? = SharedPrefUtils.getString(R.string.pre_key_privacy_url)
                    if (TextUtils.isEmpty(url)) {
                        // 保底获取隐私政策url
                        url = getString(R.string.privacy_url)
                    }
                    // key1 is the privacy URL and key2 the acceptance time, both sent with the
                    // statistics event.
                    val ext: HashMap<String, CharSequence?> = HashMap()
                    ext.put("key1", url)
                    val currentDateTimeString = TimeUtils.timeFormat(System.currentTimeMillis(), TimeUtils.PATTERN_ALL)
                    ext.put("key2", currentDateTimeString)
                    // Must be read before the flag is written below: true means an update was
                    // accepted, false means the first acceptance.
                    if (SharedPrefUtils.getBoolean(R.string.pre_key_has_check_privacy)) {
                        StatisticsAgent.getInstance().onEvent("UpdateAllowPrivacy", "content", ext)
                    } else {
                        StatisticsAgent.getInstance().onEvent("OpenAllowPrivacy", "content", ext)
                    }
                    SharedPrefUtils.put(getString(R.string.pre_key_has_check_privacy), true)
                    SharedPrefUtils.put(getString(R.string.pre_key_is_privacy_update), false)
                    // Clears the flag first so the runnables posted by the following
                    // loadAdThenNavigate call can navigate.
                    privacyDialogShown = false
                    loadAdThenNavigate()
                }
            }
        }
        privacyDialog.setCancelable(false)
        privacyDialog.show()
        // 隐私主逻辑延迟
        privacyDialogShown = true
    }

    /**
     * Nested, not inner, so it holds no reference to the activity. Only onAdLoaded reports an
     * event; errors and closing are ignored, so navigation depends on the timers alone.
     */
    class ColdStartAdListener : AppOpenAdListener {

        override fun onAdError(code: String, msg: String) {}

        override fun onAdLoaded() {
            // 冷启动 - 展示
            StatisticsAgent.getInstance().onEvent("OpenAdShow", "Cold")
        }

        override fun onAdClosed() {}
    }

    /**
     * True when the activity is not the task root and was started by a MAIN/LAUNCHER intent,
     * meaning a task already exists and this launch is closed.
     */
    private fun isLauncherTaskRoot(): Boolean = if (!isTaskRoot
        && intent != null
        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        && Intent.ACTION_MAIN == intent.action
    ) {
        true
    } else {
        false
    }

    /**
     * 显示重安装Dialog
     */
    private fun showReinstallDialog() {
        // Confirm opens the Play Store page and finishes; cancel only finishes. Touching outside
        // does not dismiss the dialog.
        val tips = getString(R.string.reinstall_app_tips)
        val cancelText = getString(R.string.reinstall_cancel)
        val confirmText = getString(R.string.reinstall_ok)

        ConfirmDialog.Builder()
            .title(tips)
            .cancelText(cancelText)
            .confirmText(confirmText)
            .confirmListener {
                Intent(Intent.ACTION_VIEW).also {
                    it.data = Uri.parse(playStoreUrl)
                    startActivity(it)
                }
                finish()
            }
            .cancelListener {
                finish()
            }
            .canceledOnTouchOutside(false)
            .showFullScreen(true)
            .build()
            .show(this)
    }

}
