package com.ai.fly.utils.deeplink

import android.util.Base64
import com.dralavo.log.TagLogger
import java.net.URLDecoder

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
}
