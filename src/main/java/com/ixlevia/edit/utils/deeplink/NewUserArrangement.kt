/*
 * Gathers install-attribution signals from three sources: AppsFlyer conversion data, a Facebook
 * deferred link URL and Google deferred link data. From them it decides a new-user Action and
 * reports it to one ActionListener. Each setter keeps only its first input, guarded by an is...Set
 * flag. A real Facebook or Google link confirms its jump action at once, while an empty one falls
 * through to resolveAction, which waits for AppsFlyer data and then for the Google and/or Facebook
 * result that the media source needs. A decided action stays pending in isActionConfirm until a
 * listener exists, and the open/dispatch methods later navigate to the stored links.
 */
package com.ixlevia.edit.utils.deeplink

import android.net.Uri
import base.biz.app.ad.deferred.DeferredLinkFetcher
import base.biz.app.link.check.DeepLinkHelper
import base.common.core.task.TaskExecutor
import base.common.core.util.SpHelper
import base.common.core.util.stat.FireBaseStatsHelper
import base.common.log.AppLog
import base.common.router.UrlNavigator
import com.bi.basesdk.AppService
import com.ixlevia.edit.R
import com.yy.mobile.util.Base64Utils
import java.net.URLDecoder
import tv.athena.core.axis.Axis
import tv.athena.util.RuntimeInfo

object NewUserArrangement {

    /**
     * Google广告链接
     */
    private var googleDeepLink: DeferredLinkFetcher.LinkData? = null

    /**
     * Facebook广告链接
     */
    private var facebookDeepLinkUrl: String? = null

    /**
     * AppsFlyer归因事件
     */
    private var appsFlyerConversionData: MutableMap<String, Any?>? = null

    /**
     * AppsFlyer Holi分享解码后的内部链接
     */
    private var appsFlyerHoliShareInnerUrl: String? = null

    /**
     * 是否收到Google广告链接
     */
    private var isGoogleDeepLinkSet = false

    /**
     * 是否收到Facebook广告链接
     */
    private var isFacebookDeepLinkSet = false

    /**
     * 是否收到AppsFlyer归因事件
     */
    private var isAppsFlyerConversionDataSet = false

    /**
     * 是否唤醒过Google广告链接
     */
    private var hasGoogleDeepLinkJump = false

    /**
     * 是否唤醒过Facebook广告链接
     */
    private var hasFacebookDeepLinkJump = false

    /**
     * 归因媒体来源
     */
    private var mediaSource = "unknown"

    /**
     * True while an action has been decided but not yet handed to a listener; notifyActionConfirm
     * and setActionListener clear it on delivery, and resolveAction does nothing while it is set.
     */
    private var isActionConfirm = false

    private var listener: ActionListener? = null

    /**
     * Stays NOT_READY until one of the setters or resolveAction assigns a decision.
     */
    private var action = Action.NOT_READY


    /**
     * Reads the Google segments as [scheme, host, biId] and acts only when the first is doMake,
     * ignoring case; a bi_id wins over the host. For example, ["doMake","music","123"] opens
     * material/edit with bi_id=123, while ["doMake","music"] opens home/category with
     * name=music&type=music, and nothing opens when both are missing.
     */
    fun openDoMakeLink() {
        googleDeepLink?.segments()?.let { path ->
            val scheme = path.getOrNull(0)
            scheme?.let {
                val host = path.getOrNull(1)
                val biId = path.getOrNull(2)
                if (scheme.equals("doMake", true)) {
                    when {
                        !biId.isNullOrEmpty() -> {
                            val deepLinkUri =
                                "${getApiHost()}?r=web/unsupport&action=material/edit&bi_id=$biId"
                            UrlNavigator.navigate(
                                RuntimeInfo.getAppContext(),
                                deepLinkUri
                            )
                        }
                        !host.isNullOrEmpty() -> {
                            val deepLinkUri =
                                "${getApiHost()}?r=web/unsupport&action=home/category&name=$host&type=$host"
                            UrlNavigator.navigate(
                                RuntimeInfo.getAppContext(),
                                deepLinkUri
                            )
                        }
                    }
                }
            }
        }
    }

    fun openAppsFlyerInnerUrl() {
        // Null when no Holi share arrived or its decoding failed; the URL is opened only if
        // DeepLinkHelper accepts it.
        appsFlyerHoliShareInnerUrl?.let {
            if (DeepLinkHelper.isSupported(Uri.parse(it))) {
                UrlNavigator.navigate(RuntimeInfo.getAppContext(), it)
            }
        }
    }

    fun getBiId(): String? {
        // Any stored Google data takes priority: if its first segment is not domake the result is
        // null, and the Facebook URL is not consulted.
        if (googleDeepLink != null) {
            val biId = googleDeepLink?.segments()?.getOrNull(0)
            if ("domake".equals(biId, true)) {
                return googleDeepLink?.segments()?.getOrNull(2)
            }
        } else {
            facebookDeepLinkUrl?.let {
                // For the Facebook URL the bi_id query parameter is returned; a parse exception is
                // logged and the method ends with null.
                try {
                    val uri = Uri.parse(it)
                    return uri.getQueryParameter("bi_id")
                } catch (e: Exception) {
                    AppLog.e("NewUserArrangement", e)
                }
            }
        }
        return null
    }

    fun getMediaSourceName(): String {
        return mediaSource
    }

    /**
     * These compare against the exact strings the setters store; setGoogleDeferredDeepLink and
     * setFacebookDeferredDeepLink also write "googleadwords_int" and "Facebook Ads" themselves.
     */
    fun isFacebookAds(): Boolean {
        return "Facebook Ads" == mediaSource
    }

    fun isGoogleAdwords(): Boolean {
        return "googleadwords_int" == mediaSource
    }

    fun isTikTokDeepLink(): Boolean {
        return "bytedanceglobal_int" == mediaSource
    }

    private fun notifyActionConfirm(): Boolean {
        AppLog.i("NewUserArrangement", "notifyActionConfirm:$action")
        // With no listener the flag stays set and false is returned, so setActionListener can
        // deliver the action later; after delivery the flag is cleared, so a later resolveAction
        // or setter may decide and deliver again.
        listener?.let {
            isActionConfirm = false
            it.onActionConfirm(action)
            return true
        }
        return false
    }

    /**
     * 裁决
     */
    private fun resolveAction() {
        if (isActionConfirm) {
            return
        }
        // Nothing is decided before AppsFlyer data has been stored, since the media source chooses
        // which SDK results are awaited.
        if (!isAppsFlyerConversionDataSet) {
            return
        }
        // Google Ads needs only the Google result and Facebook Ads only the Facebook result;
        // TikTok and every other source wait for both. For example, with "bytedanceglobal_int" and
        // only Google seen, this waits, and a later setFacebookDeferredDeepLink(null) yields
        // TIKTOK_NO_DEEP_LINK.
        if (isGoogleAdwords()) {
            if (isGoogleDeepLinkSet) {
                action = Action.GOOGLE_NO_DEEP_LINK_JUMP
                isActionConfirm = true
                notifyActionConfirm()
            }
        } else if (isFacebookAds()) {
            if (isFacebookDeepLinkSet) {
                action = Action.FACEBOOK_NO_DEEP_LINK_JUMP
                isActionConfirm = true
                notifyActionConfirm()
            }
        } else if (isTikTokDeepLink()) {
            if (isGoogleDeepLinkSet && isFacebookDeepLinkSet) {
                action = Action.TIKTOK_NO_DEEP_LINK
                isActionConfirm = true
                notifyActionConfirm()
            }
        } else {
            if (isGoogleDeepLinkSet && isFacebookDeepLinkSet) {
                action = Action.OTHER
                isActionConfirm = true
                notifyActionConfirm()
            }
        }
    }

    fun dispatchFacebookDeepLink() {
        facebookDeepLinkUrl?.let {
            val uri = Uri.parse(it)
            // Unsupported URIs are neither logged nor opened; supported ones log a deferred
            // deepLink_type event with the path, then navigate through TaskExecutor.post instead
            // of inline.
            if (DeepLinkHelper.isSupported(uri)) {
                FireBaseStatsHelper.getInstance().logEventWithParams(
                    "deepLink_type",
                    "",
                    hashMapOf(
                        "type" to "deferred",
                        "path" to uri?.toString()
                    )
                )
                TaskExecutor.post { UrlNavigator.navigate(RuntimeInfo.getAppContext(), it) }
            }
        }
    }

    /**
     * AppsFlyer
     */
    fun setAppsFlyerMediaSource(conversionData: MutableMap<String, Any?>?) {
        AppLog.i("NewUserArrangement", "setAppsFlyerMediaSource $conversionData")
        // The Holi check runs unless pref_do_not_check_new_user is set; a payload whose
        // is_first_launch is not true, including a missing one, returns here before anything is
        // stored.
        if (!SpHelper.getBoolean(R.string.pref_do_not_check_new_user, false)) {
            val isFirstLaunch = conversionData?.get("is_first_launch") as Boolean?
            if (isFirstLaunch != true) {
                return
            }
            val mediaSource = conversionData?.get("media_source")?.toString()
            if ("VFlyWebShareHoli".equals(mediaSource, true)) {
                AppLog.i("NewUserArrangement", "media_source = VFlyWebShareHoli")
                // The event parameter is the object's mediaSource field, not the local value just
                // read.
                FireBaseStatsHelper.getInstance().logEvent(
                    "NewUserHoliInstall",
                    getMediaSourceName()
                )
                // Non-null values are copied as strings so the payload can go through
                // onAppOpenAttribution, which decodes inner_url.
                val datas = HashMap<String, String>()
                for ((t, u) in conversionData!!) {
                    u?.toString()?.let { datas[t] = it }
                }
                onAppOpenAttribution(datas)
            }
        }

        // Only the first payload is kept, and none is stored once a Google or Facebook link has
        // already caused a jump, so their mediaSource is not overwritten.
        if (isAppsFlyerConversionDataSet) {
            return
        }

        if (hasFacebookDeepLinkJump || hasGoogleDeepLinkJump) {
            return
        }

        isAppsFlyerConversionDataSet = true
        appsFlyerConversionData = conversionData
        // Missing media_source gives "unknown", which becomes "Organic" when af_status is organic
        // in any case, e.g. {af_status: "organic"} gives "Organic"; a pref_test_media_source value
        // then overrides whatever was derived.
        mediaSource = conversionData?.get("media_source")?.toString()
            ?: "unknown"
        if ("unknown" == mediaSource) {
            val afStatus = conversionData?.get("af_status")?.toString()
            if ("Organic".equals(afStatus, true)) {
                mediaSource = "Organic"
            }
        }
        val testSource = SpHelper.getString(R.string.pref_test_media_source, null)
        if (testSource != null) {
            mediaSource = testSource
        }
        resolveAction()
    }

    /**
     * Facebook SDK
     */
    fun setFacebookDeferredDeepLink(actionUrl: String?) {
        // The first call wins, and a null URL also counts as received, which is what resolveAction
        // checks.
        if (isFacebookDeepLinkSet) {
            return
        }
        isFacebookDeepLinkSet = true
        facebookDeepLinkUrl = actionUrl
        AppLog.i("NewUserArrangement", "setFacebookDeferredDeepLink $actionUrl")
        // A real URL confirms FACEBOOK_DEEP_LINK_JUMP at once, without waiting for AppsFlyer data.
        if (actionUrl != null) {
            mediaSource = "Facebook Ads"
            action = Action.FACEBOOK_DEEP_LINK_JUMP
            isActionConfirm = true
            hasFacebookDeepLinkJump = true
            notifyActionConfirm()
        } else {
            resolveAction()
        }
    }

    /**
     * Google SDK
     */
    fun setGoogleDeferredDeepLink(dp: DeferredLinkFetcher.LinkData?) {
        if (isGoogleDeepLinkSet) {
            return
        }
        isGoogleDeepLinkSet = true
        googleDeepLink = dp
        AppLog.i("NewUserArrangement", "setGoogleDeferredDeepLink $dp")
        // Data with null or empty segments is handled like no link and only lets resolveAction
        // re-check.
        if (dp != null && !dp.segments().isNullOrEmpty()) {
            mediaSource = "googleadwords_int"
            action = Action.GOOGLE_DEEP_LINK_JUMP
            isActionConfirm = true
            hasGoogleDeepLinkJump = true
            notifyActionConfirm()
        } else {
            resolveAction()
        }
    }

    /**
     * 监听
     */
    fun setActionListener(listener: ActionListener?) {
        // Passing null just removes the listener; a non-null one at once receives any action still
        // pending.
        this.listener = listener
        listener?.let {
            if (isActionConfirm) {
                isActionConfirm = false
                listener.onActionConfirm(action)
            }
        }
    }

    /**
     * AppsFlyer 归因数据：media_source（或 pid）为 VFlyWebShareHoli 时，
     * 解码 inner_url 并确认为 Holi 分享动作
     */
    fun onAppOpenAttribution(map: MutableMap<String, String>?): Boolean {
        AppLog.i("NewUserArrangement", "setOnAppOpenAttribution $map")
        if (map != null) {
            // media_source is preferred and pid is the fallback, and the match is exact and
            // case-sensitive; a missing inner_url leaves all state unchanged and returns false.
            val mediaSource = map["media_source"] ?: map["pid"] ?: "unknown"
            if ("VFlyWebShareHoli" == mediaSource) {
                AppLog.i("NewUserArrangement", "Media Source is VFlyWebShareHoli")
                val innerUrl = map["inner_url"]
                if (null == innerUrl) {
                    AppLog.i("NewUserArrangement", "inner_url is null")
                } else {
                    AppLog.i("NewUserArrangement", "inner_url = $innerUrl")
                    var decodeUrl: String? = null
                    try {
                        // inner_url is Base64-decoded with flag 0 and then URL-decoded as UTF-8;
                        // on failure the error is logged and null is stored, but
                        // HOLI_SHARE_DEEP_LINK is still confirmed.
                        val url = Base64Utils.decode(innerUrl, 0)
                        decodeUrl = URLDecoder.decode(String(url), "utf-8")
                    } catch (exception: Exception) {
                        AppLog.e("NewUserArrangement", exception)
                    }
                    appsFlyerHoliShareInnerUrl = decodeUrl
                    AppLog.i("NewUserArrangement", "appsFlyerHoliShareInnerUrl to $appsFlyerHoliShareInnerUrl")
                    this.mediaSource = "VFlyWebShareHoli"
                    action = Action.HOLI_SHARE_DEEP_LINK
                    isActionConfirm = true
                    // Unlike resolveAction this ignores a pending confirmation and replaces the
                    // action; true means a listener received it now.
                    return notifyActionConfirm()
                }
            }
        }
        return false
    }

    private fun getApiHost(): String {
        // The base URL depends on the package type reported by AppService; a missing service falls
        // through to the last branch.
        val appService = Axis.getService(AppService::class.java)
        return if (appService?.isIFlyPkg() == true || appService?.isVFlyPkg() == true) {
            "http://service-three.example"
        } else if (appService?.isNoizzPkg() == true) {
            "https://service-one.example"
        } else if (appService?.isBiugoPkg() == true) {
            "http://service-two.example"
        } else {
            "http://service-three.example"
        }
    }

    /**
     * 动作
     */
    enum class Action {
        NOT_READY, // 数据没准备好
        GOOGLE_DEEP_LINK_JUMP, // Google广告链接跳转
        GOOGLE_NO_DEEP_LINK_JUMP, // Google广告链接未跳转
        FACEBOOK_DEEP_LINK_JUMP, // Facebook广告链接跳转
        FACEBOOK_NO_DEEP_LINK_JUMP, // Facebook广告链接未跳转
        TIKTOK_NO_DEEP_LINK, // TiTok广告链接未跳转
        HOLI_SHARE_DEEP_LINK, // AppsFlyer Holi分享链接
        OTHER, // 至少收到Google广告链接和Facebook广告链接
    }

    /**
     * 裁决监听
     */
    interface ActionListener {
        /**
         * Called from notifyActionConfirm or setActionListener, and may be called again for one
         * install because the pending flag is cleared after each delivery.
         */
        fun onActionConfirm(action: Action)
    }

}
