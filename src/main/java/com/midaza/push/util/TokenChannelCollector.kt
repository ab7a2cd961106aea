package com.midaza.push.util

import com.midaza.push.config.PushConfig

/**
 * Hands push tokens to the app's token callback (PushTokenBinder binds each on the server): a token
 * just received, or the saved token of each channel added.
 */
class TokenChannelCollector {

    /** Reports the saved token of [channelType]; a channel without one is skipped. */
    fun add(channelType: String) {
        val token = LocationUtil.getToken(channelType)
        if (token.isNotEmpty()) {
            putToken(channelType, token)
        }
    }

    fun putToken(channelType: String?, token: String) {
        PushConfig.instance.tokenCallback?.onExtra(channelType ?: "", token)
    }
}
