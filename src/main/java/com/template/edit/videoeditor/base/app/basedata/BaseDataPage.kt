package com.template.edit.videoeditor.base.app.basedata

/**
 * One page of a list as a list view model hands it to its screen: the items, whether the request
 * succeeded, whether more pages follow, whether it is the first page, the cursor for the next
 * request, and the strategy and server time of the response.
 */
open class BaseDataPage<T>(
    val data: List<T>?,
    val success: Boolean,
    val noMoreData: Boolean,
    val firstPage: Boolean,
    val dispatchId: String,
    val strategy: String,
    val serverTime: Long
)
