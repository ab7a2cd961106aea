package com.template.edit.videoeditor.base.app.basedata

/**
 * The data of a recommendation list response: one page of items, the cursor (dispatchId) that
 * asks for the page after it, the recommendation strategy and the server's time.
 */
open class BaseRecommendData<T> {
    var list: List<T>? = null
    var dispatchId: String? = null
    var strategy: String? = null
    var serverTime: Long = 0
}
