/*
 * Keeps the main screen's state: it tracks the selected tab, decides what to do with new-user
 * deferred deep links, and relays status-tip, login and wallpaper changes to the UI through
 * LiveData. On a fresh start, onCreate fires the Google and Facebook deferred-link checks, and
 * their results reach NewUserArrangement. NewUserArrangement then calls back onActionConfirm,
 * which either jumps to the link target, shows it in a float window, or pins materials to the top
 * of the list. The init block subscribes to EventBus and registers the listener, and onCleared
 * undoes both and releases the services that onCreate started. The resume time must be set through
 * setActivityResumeTime so that onActionConfirm can tell a fresh launch from a late callback.
 */
package com.ixlevia.edit.biz.main.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.ai.fly.base.service.ABTestService
import com.ai.fly.login.LoginPreferences
import com.ai.fly.login.LoginService
import com.ai.fly.pay.PayService
import com.ai.wallpaper.EBSetWallpaperAgain
import com.facebook.applinks.AppLinkData
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.venus.VenusResourceService
import com.ixlevia.edit.R
import com.ixlevia.edit.utils.deeplink.NewUserArrangement
import com.ixlevia.editapi.service.MaterialMainService
import com.melvirex.vfly.PushService
import com.yy.mobile.util.TelephonyUtils
import com.yy.mobile.util.pref.SharedPrefUtils

import app.hiido.sdk.deeplink.api.DeepLinkInfo
import app.hiido.sdk.deeplink.api.HiidoDeepLink
import app.common.core.task.TaskExecutor
import app.common.core.stat.report.StatReporter
import app.common.log.Logger
import app.common.pref.AppPreferences
import app.common.arch.callback.ResultCallback
import app.common.arch.callback.ResultWrapper
import app.common.venus.res.VenusResConstant
import app.fly.base.event.LoginSuccessEvent
import app.fly.base.event.LogoutEvent
import app.fly.base.event.TabRefreshEvent
import app.fly.base.material.event.InsertTop4MaterialToListEvent
import app.fly.base.material.event.ShowAdsMaterialByFloatWindowEvent
import lib.async.util.coroutine.coroutineTask

import io.reactivex.Observable

import java.util.concurrent.Callable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.athena.core.axis.Axis
import tv.athena.util.taskexecutor.CoroutinesTask

class MainViewModel(application: Application) : BaseAndroidViewModel(application),
    NewUserArrangement.ActionListener {
    /**
     * Only used as the log tag in the Google deep link callbacks.
     */
    private val TAG: String = "MainViewModel"
    /**
     * An empty string means no tab has been chosen yet, and getCurrentTab then falls back to
     * defaultTab.
     */
    private var currTab: String = ""
    val curTabLiveData = MutableLiveData<String>()
    val hasFindStatusResult = MutableLiveData<Boolean>()
    val hasShowStatusResult = MutableLiveData<Boolean>()
    /**
     * Stays 0 until setActivityResumeTime is called. onActionConfirm treats 0 as a fresh launch
     * and jumps directly instead of using the float window.
     */
    private var activityResumeTime: Long = 0
    /**
     * Non-null only while a Google deferred-link fetch is running. It blocks a second fetch and is
     * released in onCleared.
     */
    private var hiidoDeepLink: HiidoDeepLink? = null
    /**
     * Initialises the media settings before doLaunch runs, in order, inside one coroutine on the
     * background dispatcher.
     */
    private fun asyncRun() {
        val task = coroutineTask {
            val mediaMainService = Axis.getService(MaterialMainService::class.java)
            mediaMainService?.initSkyMediaSetting()
            doLaunch()
        }
        task.runOn(CoroutinesTask.BACKGROUND)
        task.start()
    }

    /**
     * facebook 延迟深度链接
     */
    private fun checkFackbookDeferredAppLink() {
        // Runs when the do-not-check flag is set, which forces a check every time, or when no
        // check has been recorded yet.
        if (SharedPrefUtils.getBoolean(R.string.pref_do_not_check_new_user, false)
            || !SharedPrefUtils.getBoolean(R.string.pre_key_has_check_facebook_deeplink)
        ) {
            // 没有验证过
            SharedPrefUtils.put(R.string.pre_key_has_check_facebook_deeplink, true)
            // The flag is saved before the fetch starts, so a failed or lost fetch is not retried
            // on the next launch unless the do-not-check flag is set.
            AppLinkData.fetchDeferredAppLinkData(getApplication<Application>()) { appLinkData ->
                NewUserArrangement.instance.setFacebookDeferredAppLink(appLinkData)
            }
        }
    }

    private fun doLaunch() {
        val mediaMainService = Axis.getService(MaterialMainService::class.java)
                // The current SIM operator is passed to the launch call. If the service is
                // missing, a null observable goes to newCall.
                var mLaunchObservable =
                        mediaMainService?.doLaunch(TelephonyUtils.getSimOperator(getApplication<Application>()))
                // The empty callback means the launch result is ignored here.
                newCall(mLaunchObservable) { }
    }

    private fun preLoadSubGoodsInfo(){
        val loginService = Axis.getService(LoginService::class.java)
        // A missing LoginService gives null, and null == false is false, so nothing is preloaded
        // in that case.
        if (loginService?.isMember() == false){
            Axis.getService(PayService::class.java)?.preLoadSubGoodsInfo()
        }

    }

    //region new user arrangement
    /**
     * 上报新用户深度链接结果
     */
    private fun reportDeepLink(mediaSource: String, isSuccess: Boolean, isDelay: Boolean) {
        // The status is one of three values: success with delay (float window), success without
        // delay (direct jump), or failure.
        val map = hashMapOf<String, String>()
        map["media_source"] = mediaSource
        if (isSuccess) {
            map["status"] = if (isDelay) "成功有延时" else "成功无延时"
        } else {
            map["status"] = "失败"
        }
        StatReporter.getInstance().onEventWithParams("NewUserDeepLink", "", map)
    }

    /**
     * 是否进行新增用户的判断
     */
    override fun onActionConfirm(action: NewUserArrangement.Action) {
        val instance = NewUserArrangement.instance
        val mediaSource = instance.getMediaSource()

        // If the service or AB info is missing, the value falls back to 0, which enables the
        // new-user handling.
        val userTreatment = Axis.getService(ABTestService::class.java)
                ?.getCurAbInfo()?.getUserUndertakeTest() ?: 0
        val isEnableNewUserOp = userTreatment == 0

        Logger.info("NewUserArrangement", "onActionConfirm() isEnableNewUserOp=$isEnableNewUserOp")
        StatReporter.getInstance().onEvent("NewUserABTest", userTreatment.toString())

        // Only a returning user on the Holi share link clears this flag, so every other branch,
        // including else, reports NewUserMediaSource.
        var isSendEvent = true
        when (action) {
            NewUserArrangement.Action.GOOGLE_DEEP_LINK_JUMP -> {
                // google 深度链接跳转
                if (isEnableNewUserOp) {
                    // Example: resumed at 10000 ms and confirmed at 13000 ms gives 3000 > 2000, so
                    // the material is offered in a float window instead of interrupting the user
                    // with a jump.
                    if (activityResumeTime > 0 && System.currentTimeMillis() - activityResumeTime > 2000) {
                        val innerUrl = instance.getBiId()
                        Logger.info("NewUserArrangement", "ShowAdsMaterialByFloatWindow($innerUrl)")
                        EventBus.getDefault().post(ShowAdsMaterialByFloatWindowEvent(innerUrl, mediaSource))
                        reportDeepLink(mediaSource, true, true)
                    } else {
                        Logger.info("NewUserArrangement", "doGoogleDeepLinkJump()")
                        // A resume time of 0 (not yet set) or a confirm within 2000 ms of resume
                        // takes this direct-jump path.
                        instance.openDoMakeLink()
                        reportDeepLink(mediaSource, true, false)
                        StatReporter.getInstance().onEvent("NewUserDeepLinkJumpSuccess", mediaSource)
                    }
                }
            }

            NewUserArrangement.Action.FACEBOOK_DEEP_LINK_JUMP -> {
                // facebook 深度链接跳转
                if (isEnableNewUserOp) {
                    // 新用户需要跳转
                    if (activityResumeTime > 0 && System.currentTimeMillis() - activityResumeTime > 2000) {
                        // Same 2000 ms rule as the Google branch; only the direct-jump call
                        // differs.
                        val innerUrl = instance.getBiId()
                        Logger.info("NewUserArrangement", "ShowAdsMaterialByFloatWindow($innerUrl)")
                        EventBus.getDefault().post(ShowAdsMaterialByFloatWindowEvent(innerUrl, mediaSource))
                        reportDeepLink(mediaSource, true, true)
                    } else {
                        Logger.info("NewUserArrangement", "doFacebookDeepLinkJump()")
                        instance.dispatchFacebookDeepLink()
                        reportDeepLink(mediaSource, true, false)
                        StatReporter.getInstance().onEvent("NewUserDeepLinkJumpSuccess", mediaSource)
                    }
                }
            }

            NewUserArrangement.Action.GOOGLE_NO_DEEP_LINK_JUMP,
            NewUserArrangement.Action.FACEBOOK_NO_DEEP_LINK_JUMP,
            NewUserArrangement.Action.TIKTOK_NO_DEEP_LINK,
            NewUserArrangement.Action.OTHER -> {
                // 非深度链接跳转，把素材置顶
                if (isEnableNewUserOp) {
                    // 发送置顶事件
                    Logger.info("NewUserArrangement", "EventBus post InsertTop4MaterialToListEvent($mediaSource)")
                    // The media source travels with the event so subscribers can choose which
                    // materials to pin.
                    EventBus.getDefault().post(InsertTop4MaterialToListEvent(mediaSource))

                    // Failure is only reported for Google and Facebook. TikTok and OTHER never had
                    // a link to fail.
                    if (action == NewUserArrangement.Action.GOOGLE_NO_DEEP_LINK_JUMP
                        || action == NewUserArrangement.Action.FACEBOOK_NO_DEEP_LINK_JUMP
                    ) {
                        // facebook|google 失败统计
                        reportDeepLink(mediaSource, false, false)
                    }
                    StatReporter.getInstance().onEvent("NewUserInsertTopMaterial", mediaSource)
                }
            }

            NewUserArrangement.Action.HOLI_SHARE_DEEP_LINK -> {
                // The preference defaults to true, so the first Holi share link counts as a new
                // user.
                if (SharedPrefUtils.getBoolean(R.string.pre_key_is_holi_share_new_user, true)) {
                    // 新用户才进行深度链接跳转
                    if (isEnableNewUserOp) {
                        // The flag is cleared only when the AB test enables the new-user handling.
                        // A disabled user keeps being treated as new on later links.
                        SharedPrefUtils.put(R.string.pre_key_is_holi_share_new_user, false)
                        // 回到前台超过 2 秒时不跳转
                        if (activityResumeTime <= 0 || System.currentTimeMillis() - activityResumeTime <= 2000) {
                            Logger.info("NewUserArrangement", "isNewUser doHoliShareDeepLinkJump")
                            instance.openAppsFlyerInnerUrl()
                        }
                    }
                } else {
                    // 非新用户都进行深度链接跳转
                    Logger.info("NewUserArrangement", "isNotNewUser doHoliShareDeepLinkJump")
                    // Returning users always jump, with no 2000 ms check.
                    instance.openAppsFlyerInnerUrl()
                    isSendEvent = false
                }
            }
            else -> {
            }
        }

        if (isSendEvent) {
            StatReporter.getInstance().onEvent("NewUserMediaSource", mediaSource)
        }
    }
    //endregion

    //region google 深度链接

    fun checkGoogleDeepLink() {
        // Returns early only when the check was already done and the do-not-check flag is off.
        // With the flag on, every call fetches again.
        if (!SharedPrefUtils.getBoolean(
                R.string.pref_do_not_check_new_user,
                false
            ) && SharedPrefUtils.getBoolean(R.string.pre_key_has_check_google_deeplink)
        ) {
            return
        }
        // 防止重复触发
        SharedPrefUtils.put(R.string.pre_key_has_check_google_deeplink, true)
        // Set before this check, so a call made while a fetch is running still marks the check as
        // done but starts nothing.
        if (hiidoDeepLink != null) {
            return
        }
        val deepLink = HiidoDeepLink()
        deepLink.fetch(object : HiidoDeepLink.Listener {

            override fun onSuccess(linkData: DeepLinkInfo.Result?) {
                hiidoDeepLink = null
                // The debug preference delays delivery by 7000 ms to mimic a slow network. The
                // stats and log below still run at once.
                if (SharedPrefUtils.getBoolean(R.string.pre_simulate_weak_network, false)) {
                    TaskExecutor.getMainHandler().postDelayed({
                        NewUserArrangement.instance.setGoogleDeferredDeepLink(linkData)
                    }, 7000);
                } else {
                    NewUserArrangement.instance.setGoogleDeferredDeepLink(linkData)
                }

                // The params are joined with commas for the stat event; a null result reports a
                // null status.
                val status = linkData?.params?.joinToString(",")
                StatReporter.getInstance().onEvent("HiidoDeepLinkSuccess", status)
                Logger.info(TAG, "checkGoogleDeepLink onSuccess,$status")
            }

            override fun onError(code: Int, message: String) {
                hiidoDeepLink = null
                // A null link is still passed on, so NewUserArrangement learns the Google check
                // ended without data.
                NewUserArrangement.instance.setGoogleDeferredDeepLink(null)
                val error = "$message($code)"
                StatReporter.getInstance().onEvent("HiidoDeepLinkError", error)
                Logger.info(TAG, "checkGoogleDeepLink onError,$error")
            }
        })

        // Assigned after fetch is called, which marks the request as in flight for the guard
        // above.
        hiidoDeepLink = deepLink
    }
    //endregion

    // 准备可以做的任务
    fun onCreate(intent: Intent, savedInstanceState: Bundle?) {
        // A non-null bundle means the activity was recreated, so the one-time deep-link checks and
        // the intent tab are skipped.
        if (savedInstanceState == null) {
            // google 深度链接检查
            checkGoogleDeepLink()

            // facebook 延迟深度链接
            checkFackbookDeferredAppLink()

            // 默认首页
            if (intent.hasExtra("ext_target_tab")) {
                // An extra that is present but null or empty falls back to defaultTab.
                val intentTab = intent.getStringExtra("ext_target_tab") ?: ""
                setCurrentTab(
                    if (TextUtils.isEmpty(intentTab)) defaultTab else intentTab
                )
            } else {
                setCurrentTab(defaultTab)
            }
        } else {
            // 恢复
            val cur = savedInstanceState.getString("cur_tab_tag_key")
            // If no tab was saved, currTab stays empty and getCurrentTab returns defaultTab.
            cur?.let {
                setCurrentTab(it)
            }
        }

        // These run on both fresh and restored creation. They are undone in onCleared through
        // onDestroy and releasePreLoadedGoods.
        Axis.getService(VenusResourceService::class.java)?.startLoad(*VenusResConstant.getPreloadList())
        asyncRun()

        //预加载商品信息
        preLoadSubGoodsInfo()
    }

    private val defaultTab: String
        get() {
            return "tab_home"
        }

    fun getCurrentTab(): String {
        return if (!TextUtils.isEmpty(currTab)) currTab else defaultTab
    }

    fun setCurrentTab(tab: String) {
        currTab = tab
        // LiveData.setValue must be called on the main thread, so callers of setCurrentTab must be
        // on it.
        curTabLiveData.value = tab
    }

    fun setActivityResumeTime(activityResumeTime: Long) {
        this.activityResumeTime = activityResumeTime
    }

    /**
     * Writes false under the "hasFindStatusTips" key. The callback then sets the LiveData to false
     * whatever the write returned.
     */
    fun clearFindStatusTips() {
        var observable = Observable.fromCallable(Callable<Boolean> {
            AppPreferences.getInstance(getApplication<Application>()).putBoolean(
                "hasFindStatusTips",
                false
            );
        })
        newCall(
            observable,
            object : ResultCallback<Boolean?> {
                override fun onCallback(model: ResultWrapper<Boolean?>) {
                    hasFindStatusResult.value = false
                }
            }
        );
    }

    fun clearShowStatusAnimationTips() {
        hasShowStatusResult.value = false
    }

    fun hasFindStatusTips() {
        // A missing key reads as true, so the tip counts as pending until clearFindStatusTips
        // runs.
        var observable = Observable.fromCallable(Callable<Boolean> {
            AppPreferences.getInstance(getApplication<Application>()).getBoolean(
                "hasFindStatusTips",
                true
            );
        })
        newCall(
            observable,
            object : ResultCallback<Boolean?> {
                override fun onCallback(model: ResultWrapper<Boolean?>) {
                    hasFindStatusResult.value = model?.data
                }
            }
        );
    }

    fun hasShowStatusAnimationTips() {
        // Reads the same "hasFindStatusTips" key as hasFindStatusTips and publishes its inverse.
        // Example: stored true gives false, and after clearing gives true.
        var observable = Observable.fromCallable(Callable<Boolean> {
            AppPreferences.getInstance(getApplication<Application>()).getBoolean(
                "hasFindStatusTips",
                true
            );
        })
        newCall(
            observable,
            object : ResultCallback<Boolean?> {
                override fun onCallback(model: ResultWrapper<Boolean?>?) {
                    if (model != null) {
                        hasShowStatusResult.value = !model.data!!
                    } else {
                        // With no result wrapper at all, the animation tip is treated as shown.
                        hasShowStatusResult.value = true
                    }
                }
            }
        );
    }

    fun tryAutoLogin() {
        val loginService = Axis.getService(LoginService::class.java)
        loginService?.tryAutoLogin();
    }

    fun scrollCurrentTabTopAndRefresh() {
        if (!TextUtils.isEmpty(currTab)) {
            // Only the home and me tabs are refreshed. Any other tab name posts nothing.
            if (currTab == "tab_home") {
                EventBus.getDefault().post(TabRefreshEvent(TabRefreshEvent.TAB_HOME, true));
            } else if (currTab == "tab_me") {
                EventBus.getDefault().post(TabRefreshEvent(TabRefreshEvent.TAB_ME, true));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        Axis.getService(PushService::class.java)?.reportTokenToVFly()
        //bind accountid
        val uid = Axis.getService(LoginService::class.java)?.getUid() ?: -1
        // A missing service gives -1, so accountId is empty and no account is bound. The push
        // token is still reported.
        val accountId = if (uid > 0) uid.toString() else ""
        if (!TextUtils.isEmpty(accountId)) {
            //bind
            Axis.getService(PushService::class.java)?.bindAccount(accountId)
        }
        //save simple profile info
        saveSimpleUserProfile()
    }

    private fun saveSimpleUserProfile() {
        Axis.getService(LoginService::class.java)?.getUserProfile()?.let { userProfile ->
            TaskExecutor.execute {
                LoginPreferences.saveSimpleUserProfile(userProfile)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        // When the uid is not positive, unBindAccount receives an empty string.
        val uid = Axis.getService(LoginService::class.java)?.getUid() ?: -1
        val accountId = if (uid > 0) uid.toString() else ""
        Axis.getService(PushService::class.java)?.unBindAccount(accountId)
    }

    /**
     * Re-publishes each wallpaper-again event from EventBus as LiveData for the UI.
     */
    val wallpaperLiveData = MutableLiveData<EBSetWallpaperAgain>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetWallpaperAgain(event: EBSetWallpaperAgain) {
        wallpaperLiveData.value = event
    }

    override fun onCleared() {
        // The listener is removed first, so a late NewUserArrangement callback cannot reach a
        // cleared model.
        NewUserArrangement.instance.setActionListener(null)

        EventBus.getDefault().unregister(this);
        // Releases any Google fetch still running.
        hiidoDeepLink?.release()
        Axis.getService(VenusResourceService::class.java)?.onDestroy()
        Axis.getService(PayService::class.java)?.releasePreLoadedGoods()
        super.onCleared()
    }

    init {
        // EventBus needs the @Subscribe methods above. This registration is balanced by the
        // unregister call in onCleared.
        EventBus.getDefault().register(this);

        // 处理新用户活动跳转
        NewUserArrangement.instance.setActionListener(this)
    }
}
