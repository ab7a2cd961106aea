package com.ai.fly.utils.deeplink

import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.ai.fly.utils.deeplink.DeepLinkResult.ResultData2
import com.dralavo.log.TagLogger
import java.net.URLDecoder
import tv.athena.util.RuntimeInfo

/**
 * Decides what a new user's first open does from the AppsFlyer attribution of the link that
 * brought them.
 */
object NewUserArrangement {

    private const val TAG = "NewUserArrangement"
    private const val MEDIA_SOURCE_HOLI_SHARE = "VFlyWebShareHoli"

    /**
     * The decoded inner_url of a Holi share link, waiting for the main screen to open it.
     */
    var holiShareInnerUrl: String? = null
        private set

    /**
     * A media_source (or pid) of VFlyWebShareHoli with an inner_url (Base64 of a url-encoded url)
     * is a Holi share: the decoded url is kept for the main screen and true is returned. Any other
     * attribution, or an inner_url that does not decode, gives false.
     */
    fun onAppOpenAttribution(params: MutableMap<String, String>?): Boolean {
        params ?: return false
        val mediaSource = params["media_source"] ?: params["pid"] ?: return false
        this.mediaSource = mediaSource
        if (mediaSource != MEDIA_SOURCE_HOLI_SHARE) {
            return false
        }
        val innerUrl = params["inner_url"] ?: return false
        holiShareInnerUrl = try {
            URLDecoder.decode(String(Base64.decode(innerUrl, Base64.DEFAULT)), "utf-8")
        } catch (e: Exception) {
            TagLogger.info(TAG, "inner_url not decoded: $e")
            null
        }
        return holiShareInnerUrl != null
    }

    private var mediaSource: String? = null
    private var deferredDeepLink: String? = null
    private var actionListener: ActionListener? = null

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun getMediaSource(): String? = mediaSource

    /**
     * The bi_id (the material) of the deferred deep link, if it names one.
     */
    fun getBiId(): String? =
        deferredDeepLink?.let { Uri.parse(it).getQueryParameter("bi_id") }

    /**
     * The first deep link that Google's attribution found, or none: the listener decides.
     */
    fun onGoogleDeferredDeepLink(resultData: ResultData2?) {
        deferredDeepLink = resultData?.list?.firstOrNull()
        confirm(if (deferredDeepLink != null) Action.GOOGLE_DEEP_LINK_JUMP else Action.GOOGLE_NO_DEEP_LINK_JUMP)
    }

    /**
     * Facebook's deferred app link, or none: the listener decides.
     */
    fun onFacebookDeferredDeepLink(actionUrl: String?) {
        deferredDeepLink = actionUrl
        confirm(if (actionUrl != null) Action.FACEBOOK_DEEP_LINK_JUMP else Action.FACEBOOK_NO_DEEP_LINK_JUMP)
    }

    fun handleGoogleDeepLink() {
        openLink(deferredDeepLink)
    }

    fun openDeferredDeepLink() {
        openLink(deferredDeepLink)
    }

    fun openHoliShareDeepLink() {
        openLink(holiShareInnerUrl)
    }

    private fun confirm(action: Action) {
        TagLogger.info(TAG, "action: $action, media source: $mediaSource")
        actionListener?.onActionConfirm(action)
    }

    private fun openLink(url: String?) {
        url ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.setPackage(RuntimeInfo.sAppContext.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            RuntimeInfo.sAppContext.startActivity(intent)
        } catch (e: Exception) {
            TagLogger.info(TAG, "no screen opens $url: $e")
        }
    }

    enum class Action {
        GOOGLE_DEEP_LINK_JUMP,
        GOOGLE_NO_DEEP_LINK_JUMP,
        FACEBOOK_DEEP_LINK_JUMP,
        FACEBOOK_NO_DEEP_LINK_JUMP,
        TIKTOK_NO_DEEP_LINK,
        HOLI_SHARE_DEEP_LINK,
        OTHER
    }

    interface ActionListener {
        fun onActionConfirm(action: Action)
    }
}
