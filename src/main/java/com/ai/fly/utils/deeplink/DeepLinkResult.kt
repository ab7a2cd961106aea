package com.ai.fly.utils.deeplink

import base.biz.app.ad.deferred.DeferredLinkFetcher

/**
 * The deferred deep links that the attribution lookup found for this install; a result is the
 * link that the new-user arrangement receives.
 */
class DeepLinkResult {
    class ResultData2(var list: List<String>? = null) : DeferredLinkFetcher.LinkData(list)
}
