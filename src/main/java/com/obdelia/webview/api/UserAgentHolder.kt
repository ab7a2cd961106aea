/*
 * Holds one process-wide user-agent suffix, which stays null until setUserAgentSuffix is called.
 */
package com.obdelia.webview.api

object UserAgentHolder {
    private var userAgentSuffix: String? = null
    fun getUserAgentSuffix(): String? {
        return userAgentSuffix
    }

    fun setUserAgentSuffix(userAgentSuffix: String) {
        UserAgentHolder.userAgentSuffix = userAgentSuffix
    }
}
