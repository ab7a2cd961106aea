package com.ai.material.pro.ui.panel.repo

/**
 * One answer of the pro editor's server API: code 0 is a success; page and totalPage are set by
 * paged lists.
 */
class FetchResult<T>(
    var code: Int = 0,
    var msg: String? = null,
    var isLocalCache: Boolean = false,
    var page: Int = 0,
    var totalPage: Int = 0,
    var data: T? = null
) {
    constructor(other: FetchResult<T>) : this(other.code, other.msg, other.isLocalCache, other.page, other.totalPage, other.data)
}
