/*
 * Drives the app's main screen: it keeps the selected tab, runs startup work, and routes new users
 * from deferred deep links. handleIntent is the entry point. It picks or restores the tab, starts
 * both deep-link checks on a fresh launch, and always starts background encoder setup, the launch
 * request, the pay-goods preload and the location fetch. Deep-link results go to
 * NewUserArrangement, which calls back into onActionConfirm. That callback uses startTime, set
 * through setStartTime, to choose between an immediate jump and a float-window event. The EventBus
 * and listener registrations made in init are undone in onCleared.
 */
package com.ai.fly.biz.main.viewmodel

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ai.fly.R
import com.ai.fly.base.bean.LocationRsp
import com.ai.fly.base.bean.RestResponse
import com.ai.fly.base.event.EventKeyValue
import com.ai.fly.base.event.EventName
import com.ai.fly.base.service.ABTestService
import com.ai.fly.base.wup.VF.LaunchRsp
import com.ai.fly.biz.main.LocationService
import com.ai.fly.biz.main.MainServiceInternal
import com.ai.fly.config.H264SoftEncodeConfig
import com.ai.fly.config.resolveEncodeParams
import com.ai.fly.ebevent.MainTabRefreshEvent
import com.ai.fly.pay.PayService
import com.ai.fly.utils.ContentFilterConfig
import com.ai.fly.utils.deeplink.DeepLinkResult.ResultData2
import com.ai.fly.utils.deeplink.HiidoDeepLinkClient
import com.ixlevia.edit.utils.deeplink.NewUserArrangement
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.FACEBOOK_DEEP_LINK_JUMP
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.FACEBOOK_NO_DEEP_LINK_JUMP
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.GOOGLE_DEEP_LINK_JUMP
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.GOOGLE_NO_DEEP_LINK_JUMP
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.HOLI_SHARE_DEEP_LINK
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.OTHER
import com.ixlevia.edit.utils.deeplink.NewUserArrangement.Action.TIKTOK_NO_DEEP_LINK
import com.ai.material.IVideoEditor3Service
import com.ai.material.videoeditor3.VideoEditor3Config
import com.ai.wallpaper.EBSetWallpaperAgain
import com.facebook.applinks.AppLinkData
import com.google.gson.Gson
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.config.RemoteConfigCenter
import com.dralavo.config.callback.ConfigChangeCallback
import com.dralavo.db.TableDb
import com.dralavo.log.Logger as Logger2
import com.dralavo.venus.VenusResourceService
import com.melvirex.vfly.PushService
import com.ycloud.api.config.k
import com.yy.mobile.util.TelephonyUtils
import com.yy.mobile.util.pref.SharedPrefUtils
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog
import tv.athena.util.taskexecutor.CoroutinesTask

/**
 * Main ViewModel
 *
 */
class MainViewModel(application: Application) : BaseAndroidViewModel(application), NewUserArrangement.ActionListener {

    private val tag = "MainViewModel"

    /**
     * Holds tab tag strings such as "tab_home"; it is written only by setCurrentTab, together with
     * currentTab.
     */
    private val tabLiveData = MutableLiveData<String>()

    /**
     * True means the status tips should be shown; it is set only by onTipsResult.
     */
    private val tipsLiveData = MutableLiveData<Boolean>()

    /**
     * Re-publishes EBSetWallpaperAgain bus events so observers bound to a lifecycle receive them.
     */
    val wallpaperLiveData = MutableLiveData<EBSetWallpaperAgain>()

    // 当前的 tab
    private var currentTab: String = ""
    /**
     * Non-null only while a Google deferred deep-link fetch is in flight. Both callbacks clear it,
     * and onCleared cancels whatever is still pending.
     */
    private var deepLinkHandler: HiidoDeepLinkClient? = null
    /**
     * Zero means unset; the 2000 ms late-arrival rule in onActionConfirm applies only when this is
     * positive.
     */
    private var startTime: Long = 0L

    /**
     * Both registrations keep a reference to this instance, so onCleared must undo them or the bus
     * and NewUserArrangement keep calling a cleared ViewModel.
     */
    init {
        EventBus.getDefault().register(this)
        NewUserArrangement.setActionListener(this)
    }

    fun getTabLiveData(): MutableLiveData<String> {
        return tabLiveData
    }

    /**
     * An empty currentTab, such as before handleIntent or after a restore with no saved key, falls
     * back to the default tab.
     */
    fun getCurrentTab(): String {
        if (!TextUtils.isEmpty(currentTab)) {
            return currentTab
        }
        return getDefaultTab()
    }

    fun getDefaultTab(): String {
        return "tab_home"
    }

    /**
     * softEncode is reset to false first, so it ends up true only if applyEncodeSettings finds a
     * matching remote setting. If the remote value is not loaded yet, a one-shot listener applies
     * it later. IVideoEditor3Service.init still runs immediately, without waiting for that
     * listener.
     */
    fun initSettings() {
        KLog.info(tag, "android.os.Build.MODEL:${Build.MODEL}")
        VideoEditor3Config.softEncode = false

        val liveConfigCenter = RemoteConfigCenter
        var currSettings = liveConfigCenter.getObject(
            "soft_encode_settings",
            H264SoftEncodeConfig::class.java
        )
        if (currSettings == null) {
            liveConfigCenter.addListener(
                "soft_encode_settings",
                object : ConfigChangeCallback {
                    // The listener removes itself after the first change, so later changes are
                    // ignored. If the value is still null at that point, applyEncodeSettings(null)
                    // falls back to the model-based parameters.
                    override fun keyChanged(valuse: String) {
                        currSettings = liveConfigCenter.getObject(
                            "soft_encode_settings",
                            H264SoftEncodeConfig::class.java
                        )
                        KLog.info(
                            tag,
                            "Set media_recorder_settings currSettings:" + currSettings?.setting?.exportSwDecoder
                        )
                        applyEncodeSettings(currSettings)
                        liveConfigCenter.removeListener("soft_encode_settings", this)
                    }
                }
            )
        } else {
            KLog.info(
                tag,
                "Set media_recorder_settings :" + currSettings?.setting?.exportSwDecoder
            )
            applyEncodeSettings(currSettings)
        }

        Axis.getService(IVideoEditor3Service::class.java)?.init()
    }

    /**
     * There are three outcomes. A null config passes resolveEncodeParams(Build.MODEL). A non-null
     * config with an empty model list, or one that does not contain this model, applies nothing. A
     * listed model with a setting passes the setting's JSON. For example, with modelList ["A"] and
     * Build.MODEL "B", nothing changes and softEncode stays false.
     */
    fun applyEncodeSettings(
        currSettings: H264SoftEncodeConfig?
    ) {
        if (currSettings == null) {
            k.d().i(resolveEncodeParams(Build.MODEL))
            return
        }

        if (currSettings.modelList.isNullOrEmpty()) return
        if (currSettings.modelList?.contains(Build.MODEL) == true) {
            if (currSettings.setting != null) {
                val json: String = Gson().toJson(currSettings.setting)
                KLog.info(tag, "remote setting:$json")
                if (!TextUtils.isEmpty(json)) {
                    k.d().i(json)
                    // Kotlin's equals on a nullable String returns false for null, so a missing
                    // softEncode value, or for example "0", yields false; only "1" enables it.
                    VideoEditor3Config.softEncode = currSettings.setting?.softEncode.equals("1")
                }
            }
        }


    }

    /**
     * A null savedInstanceState means a fresh start, where the deep-link checks run and the tab
     * comes from the extra. On restore, the deep-link checks are skipped, but async init, the pay
     * preload and the location fetch run in both cases.
     */
    fun handleIntent(intent: Intent, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            checkGoogleDeepLink()
            checkFacebookDeepLink()

            // An extra that is present but empty or null also resolves to the default tab.
            if (intent.hasExtra("ext_target_tab")) {
                val targetTabTag =
                    intent.getStringExtra("ext_target_tab") ?: ""
                if (TextUtils.isEmpty(targetTabTag)) {
                    setCurrentTab(getDefaultTab())
                } else {
                    setCurrentTab(targetTabTag)
                }
            } else {
                setCurrentTab(getDefaultTab())
            }
        } else {
            // 恢复之前选择的 tab
            savedInstanceState.getString("cur_tab_tag_key")?.let {
                // If the saved key is missing, currentTab keeps its value and getCurrentTab falls
                // back to the default.
                setCurrentTab(it)
            }
        }

        runAsyncInit()

        preLoadPayGoods()

        fetchLocation()
    }

    /**
     * Runs on a background context; initSettings finishes before requestLaunch starts because both
     * run in sequence inside one task.
     */
    private fun runAsyncInit() {
        CoroutinesTask {
            initSettings()
            requestLaunch()
        }.setRunContext(CoroutinesTask.BG).start()
    }

    /**
     * Preloads only when the service exists and reports a non-member. A missing service or a
     * member skips it. onCleared releases what was preloaded.
     */
    fun preLoadPayGoods() {
        val payServer = Axis.getService(PayService::class.java)
        if (payServer?.isMember() == false) {
            Axis.getService(PayService::class.java)?.preLoadSubGoodsInfo()
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which is what allows the direct value
     * assignment instead of postValue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetWallpaperAgain(event: EBSetWallpaperAgain) {
        wallpaperLiveData.value = event
    }

    /**
     * This is compared with System.currentTimeMillis, so callers must pass a wall-clock
     * millisecond timestamp.
     */
    fun setStartTime(startTime: Long) {
        this.startTime = startTime
    }

    /**
     * Only the "tab_home" and "tab_me" tags map to a refresh event; any other tag, or an empty
     * one, posts nothing.
     */
    fun refreshCurrentTab() {
        if (!TextUtils.isEmpty(currentTab)) {
            if (currentTab == "tab_home") {
                EventBus.getDefault().post(MainTabRefreshEvent(MainTabRefreshEvent.TAB_HOME, true))
            } else if (currentTab == "tab_me") {
                EventBus.getDefault().post(MainTabRefreshEvent(MainTabRefreshEvent.TAB_ME, true))
            }
        }
    }

    /**
     * This assigns LiveData.value directly, so it must be called on the main thread.
     */
    fun setCurrentTab(curTab: String) {
        this.currentTab = curTab
        tabLiveData.value = curTab
    }

    /**
     * The stored flag defaults to true when absent, which makes onTipsResult hide the tips.
     */
    private fun queryHasFindStatusTips(viewModel: MainViewModel): Boolean =
        TableDb.get(viewModel.getApplication<Application>()).queryBoolean("hasFindStatusTips", true)

    /**
     * A null result shows the tips. Otherwise the stored flag is inverted: a stored true gives
     * false, so the tips are hidden.
     */
    private fun onTipsResult(viewModel: MainViewModel, callResult: CallResult<*>?) {
        if (callResult != null) {
            val result: Boolean = callResult.data as Boolean
            viewModel.tipsLiveData.value = !result
        } else {
            viewModel.tipsLiveData.value = true
        }
    }

    /**
     * The TableDb read is wrapped in fromCallable so it runs when newCall subscribes, and its
     * result is handed to onTipsResult.
     */
    fun checkStatusTips() {
        newCall(
            Observable
                .fromCallable {
                    queryHasFindStatusTips(this)
                },
            { callResult -> onTipsResult(this, callResult) }
        )
    }

    /**
     * New-user handling is enabled only when the A/B value is 0, and a missing ABTestService also
     * yields 0. The A/B value is reported on every call, before any branch.
     */
    override fun onActionConfirm(action: NewUserArrangement.Action) {

        val mediaSource = NewUserArrangement.getMediaSourceName();
        val userUndertakeTest = Axis.getService(ABTestService::class.java)?.getCurAbInfo()?.userUndertakeTest ?: 0
        val isEnableNewUserOp = userUndertakeTest == 0
        Logger2.info("NewUserArrangement", "onActionConfirm() isEnableNewUserOp=$isEnableNewUserOp")
        StatisticsAgent.getInstance().onEvent("NewUserABTest", userUndertakeTest.toString())

        var needReportNewUserMediaSource = true
        when(action) {
            // For example, with startTime 1000 and a link arriving at 3500, the gap is 2500 >
            // 2000, so the BI id is posted for a float window. Arriving at 2500 jumps directly.
            // With startTime 0, every link jumps directly.
            GOOGLE_DEEP_LINK_JUMP -> {
                if (isEnableNewUserOp) {
                    // 启动 2 秒后才拿到深链时，改为浮窗展示素材
                    if (startTime > 0L && System.currentTimeMillis() - startTime > 2000L) {
                        val event = NewUserArrangement.getBiId()
                        Logger2.info("NewUserArrangement", "ShowAdsMaterialByFloatWindow($event)")
                        EventBus.getDefault().post(EventKeyValue(event, mediaSource))
                        reportNewUserDeepLink(mediaSource, true, true)
                    } else {
                        Logger2.info("NewUserArrangement", "doGoogleDeepLinkJump()")
                        NewUserArrangement.openDoMakeLink()
                        reportNewUserDeepLink(mediaSource, true, false)
                        StatisticsAgent.getInstance().onEvent("NewUserDeepLinkJumpSuccess", mediaSource)
                    }
                }
            }
            // Same timing rule as the Google branch, but the direct path dispatches the Facebook
            // link instead of opening the make link.
            FACEBOOK_DEEP_LINK_JUMP -> {
                if (isEnableNewUserOp) {
                    if (startTime > 0L && System.currentTimeMillis() - startTime > 2000L) {
                        val event = NewUserArrangement.getBiId()
                        Logger2.info("NewUserArrangement", "ShowAdsMaterialByFloatWindow($event)")
                        EventBus.getDefault().post(EventKeyValue(event, mediaSource))
                        reportNewUserDeepLink(mediaSource, true, true)
                    } else {
                        Logger2.info("NewUserArrangement", "doFacebookDeepLinkJump()")
                        NewUserArrangement.dispatchFacebookDeepLink()
                        reportNewUserDeepLink(mediaSource, true, false)
                        StatisticsAgent.getInstance().onEvent("NewUserDeepLinkJumpSuccess", mediaSource)
                    }
                }
            }
            // These no-link actions ask listeners to insert top materials. A failed-deep-link
            // report is sent only for the Google and Facebook variants, not for TikTok or OTHER.
            GOOGLE_NO_DEEP_LINK_JUMP,
            FACEBOOK_NO_DEEP_LINK_JUMP,
            TIKTOK_NO_DEEP_LINK,
            OTHER -> {
                if (isEnableNewUserOp) {
                    Logger2.info("NewUserArrangement", "EventBus post InsertTop4MaterialToListEvent($mediaSource)")
                    EventBus.getDefault().post(EventName(mediaSource))

                    if (action == GOOGLE_NO_DEEP_LINK_JUMP || action == FACEBOOK_NO_DEEP_LINK_JUMP) {
                        reportNewUserDeepLink(mediaSource, false, false)
                    }

                    StatisticsAgent.getInstance().onEvent("NewUserInsertTopMaterial", mediaSource)
                }
            }
            // The first Holi share (pref defaults to true) clears the flag only when new-user
            // handling is enabled; otherwise the user counts as new again next time. A link
            // arriving after 2 s opens nothing. A returning user always opens the URL and skips
            // the media-source report.
            HOLI_SHARE_DEEP_LINK -> {
                val isHoliShareNewUser = SharedPrefUtils.getBoolean(R.string.pre_key_is_holi_share_new_user, true)
                if (isHoliShareNewUser) {
                    if (isEnableNewUserOp) {
                        SharedPrefUtils.putBoolean(R.string.pre_key_is_holi_share_new_user, false)
                        if (startTime > 0L && System.currentTimeMillis() - startTime > 2000L) {
                        } else {
                            Logger2.info("NewUserArrangement", "isNewUser doHoliShareDeepLinkJump")
                            NewUserArrangement.openAppsFlyerInnerUrl()
                        }
                    }
                } else {
                    Logger2.info("NewUserArrangement", "isNotNewUser doHoliShareDeepLinkJump")
                    NewUserArrangement.openAppsFlyerInnerUrl()
                    needReportNewUserMediaSource = false
                }
            }
            else -> {}
        }

        // Reported for every action except the returning-user Holi share case.
        if (needReportNewUserMediaSource) {
            StatisticsAgent.getInstance().onEvent("NewUserMediaSource", mediaSource)
        }
    }

    /**
     * The status label follows the flags: success with or without delay, or failure. A success
     * without delay is reported by the direct-jump paths, a delayed one by the float-window paths,
     * and a failure by the Google and Facebook no-link actions.
     */
    private fun reportNewUserDeepLink(mediaSource: String?, isSuccess: Boolean, isDelay: Boolean) {
        val value = HashMap<String, String?>()
        value["media_source"] = mediaSource
        if (isSuccess) {
            value["status"] = if (isDelay) "成功有延时" else "成功无延时"
        } else {
            value["status"] = "失败"
        }
        StatisticsAgent.getInstance().onEventWithParams("NewUserDeepLink", "", value)
    }

    /**
     * When pref_do_not_check_new_user is true, the once-only guard is bypassed and the fetch runs
     * on every fresh start. Otherwise the flag is set before the result arrives, so an interrupted
     * fetch is not retried.
     */
    private fun checkFacebookDeepLink() {
        if (SharedPrefUtils.getBoolean(R.string.pref_do_not_check_new_user, false)) {
            // do nothing
        } else if (SharedPrefUtils.getFlag(R.string.pre_key_has_check_facebook_deeplink)) {
            return
        }
        SharedPrefUtils.putBoolean(R.string.pre_key_has_check_facebook_deeplink, true)
        AppLinkData.fetchDeferredAppLinkData(
            getApplication<Application>()
        ) { appLinkData -> handleFacebookDeepLink(appLinkData) }
    }

    /**
     * Same once-only rule as the Facebook check; in addition, a non-null deepLinkHandler prevents
     * a second concurrent fetch within this instance.
     */
    private fun checkGoogleDeepLink() {
        if (SharedPrefUtils.getBoolean(R.string.pref_do_not_check_new_user, false)) {
            // do nothing
        } else if (SharedPrefUtils.getFlag(R.string.pre_key_has_check_google_deeplink)) {
            return
        }
        SharedPrefUtils.putBoolean(R.string.pre_key_has_check_google_deeplink, true)
        if (deepLinkHandler == null) {
            val deepLinkHandler = HiidoDeepLinkClient()
            deepLinkHandler.fetchDeepLink(object : HiidoDeepLinkClient.DeepLinkCallback {
                override fun onSuccess(resultData: ResultData2?) {
                    // Clearing the handler first lets onCleared skip cancelling a finished
                    // request.
                    this@MainViewModel.deepLinkHandler = null
                    // 模拟弱网，延迟 7 秒再处理
                    if (SharedPrefUtils.getBoolean(R.string.pre_simulate_weak_network, false)) {
                        // This test preference delays delivery by 7000 ms on the shared handler.
                        ThreadUtil.getHandler().postDelayed({
                            NewUserArrangement.setGoogleDeferredDeepLink(resultData)
                        }, 7000)
                    } else {
                        NewUserArrangement.setGoogleDeferredDeepLink(resultData)
                    }
                    // msg is null when either resultData or its list is null; the event is still
                    // reported.
                    val msg = resultData?.list?.joinToString(",")
                    StatisticsAgent.getInstance().onEvent("HiidoDeepLinkSuccess", msg)
                    Logger2.info(tag, "checkGoogleDeepLink onSuccess,$msg")
                }

                override fun onError(code: Int, msg: String) {
                    this@MainViewModel.deepLinkHandler = null
                    // Passing null still gives NewUserArrangement an answer for the Google source,
                    // so it is not left waiting.
                    NewUserArrangement.setGoogleDeferredDeepLink(null)
                    val errMsg = msg + "(" + code + ")"
                    StatisticsAgent.getInstance().onEvent("HiidoDeepLinkError", errMsg)
                    Logger2.info(tag, "checkGoogleDeepLink onError,$errMsg")
                }
            })
            this.deepLinkHandler = deepLinkHandler
        }
    }

    /**
     * The SIM operator goes to the launch request; if MainServiceInternal is absent, newCall
     * receives null.
     */
    private fun requestLaunch() {
        newCall(Axis.getService(MainServiceInternal::class.java)?.doLaunch(
            (TelephonyUtils.getSimOperator(getApplication<Application>())))) { result -> applyLaunchCountry(result) }
    }

    /**
     * A null response leaves the content-filter country unchanged.
     */
    private fun applyLaunchCountry(result: CallResult<LaunchRsp?>) {
        val rsp: LaunchRsp? = result.data
        if (rsp != null) {
            ContentFilterConfig.setCountry(rsp.sCountry)
        }
    }

    /**
     * Used by the delayed weak-network path; it sets the same value as the immediate path.
     */
    private fun openDeepLinkUri(targetUri: Uri) {
        NewUserArrangement.setFacebookDeferredDeepLink(targetUri.toString())
    }

    /**
     * A test preference replaces the real URI with a fixed one. Only a URI with scheme "vfly" and
     * host "fly.ai.com" is forwarded. A non-null URI with any other scheme or host sets nothing at
     * all, while a null URI sets null.
     */
    private fun handleFacebookDeepLink(appLinkData: AppLinkData?) {
        var targetUri = appLinkData?.getTargetUri()
        if (SharedPrefUtils.getBoolean(R.string.pref_facebook_deep_link_is_test, false)) {
            targetUri =
                Uri.parse("vfly://fly.ai.com?r=web/unsupport&action=material/edit&bi_id=SDK_0227TY2_VIDEO")
        }
        if (targetUri != null) {
            val scheme = targetUri.scheme
            if (("vfly" == scheme) && "fly.ai.com" == targetUri.host) {
                if (SharedPrefUtils.getBoolean(R.string.pre_simulate_weak_network, false)) {
                    // targetUri is a var, so it is copied into a val to give the delayed lambda a
                    // stable non-null value.
                    val finalTargetUri = targetUri
                    ThreadUtil.getHandler().postDelayed({ openDeepLinkUri(finalTargetUri) }, 7000)
                } else {
                    NewUserArrangement.setFacebookDeferredDeepLink(targetUri.toString())
                }
            }
        } else {
            NewUserArrangement.setFacebookDeferredDeepLink(null)
        }
    }

    /**
     * Undoes init's registrations, cancels a pending Google fetch, and releases the goods
     * preloaded by preLoadPayGoods before calling the base cleanup.
     */
    override fun onCleared() {
        NewUserArrangement.setActionListener(null)
        EventBus.getDefault().unregister(this)
        deepLinkHandler?.cancel()
        Axis.getService(VenusResourceService::class.java)?.onDestroy()
        Axis.getService(PayService::class.java)?.releasePreLoadedGoods()
        super.onCleared()
    }

    /**
     * If LocationService is absent, newCall receives null.
     */
    private fun fetchLocation() {
        newCall(Axis.getService(LocationService::class.java)?.location) { result -> applyLocation(result) }
    }

    /**
     * The city is preferred, with the country as fallback. For example, city "" and country "X"
     * give "X", and if both are empty no push location is set. The region name is set whenever
     * info is non-null, even if it is empty.
     */
    private fun applyLocation(result: CallResult<RestResponse<LocationRsp?>?>) {
        val rsp: RestResponse<LocationRsp?>? = result.data
        if (rsp != null) {
            val info: LocationRsp? = rsp.data
            if (info != null) {
                var location = info.cityName
                if (TextUtils.isEmpty(location)) {
                    location = info.countryName
                }
                if (!TextUtils.isEmpty(location)) {
                    Axis.getService(PushService::class.java)?.setLocation(location ?: "")
                }
                ContentFilterConfig.setRegionName(info.regionName)
            }
        }
    }

}
