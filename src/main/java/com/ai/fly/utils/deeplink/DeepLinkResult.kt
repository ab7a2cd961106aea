package com.ai.fly.utils.deeplink

/**
 * The deferred deep links that the attribution lookup found for this install.
 */
class DeepLinkResult {
    class ResultData2(var list: List<String>? = null)
}
