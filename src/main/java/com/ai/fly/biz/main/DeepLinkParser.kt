package com.ai.fly.biz.main

import android.content.Intent
import android.net.Uri

/**
 * Tells the kinds of links that open the app.
 */
object DeepLinkParser {

    private const val AF_LINK_HOST = "onelink.me"

    /**
     * A VIEW intent whose data has the app's own scheme, that is any scheme but http and https.
     */
    @JvmStatic
    fun isDeepLinkIntent(intent: Intent?): Boolean {
        if (intent?.action != Intent.ACTION_VIEW) {
            return false
        }
        val scheme = intent.data?.scheme?.lowercase() ?: return false
        return scheme != "http" && scheme != "https"
    }

    /**
     * An http or https link that is not an AppsFlyer link.
     */
    @JvmStatic
    fun isAppLink(url: String?): Boolean = isWebLink(url) && !isAfDeepLink(url)

    /**
     * An http or https link on an AppsFlyer OneLink host (the host or any subdomain of onelink.me).
     */
    @JvmStatic
    fun isAfDeepLink(url: String?): Boolean {
        if (!isWebLink(url)) {
            return false
        }
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return host == AF_LINK_HOST || host.endsWith(".$AF_LINK_HOST")
    }

    private fun isWebLink(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val scheme = Uri.parse(url).scheme?.lowercase()
        return scheme == "http" || scheme == "https"
    }
}
