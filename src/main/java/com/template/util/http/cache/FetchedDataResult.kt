package com.template.util.http.cache

/**
 * One item of a FetchData stream: the data (null when none came), where it came from (one of the
 * SOURCE_ codes in FetchedDataResultKt) and the error that led to it, if any.
 */
data class FetchedDataResult<R>(val data: R?, val source: Int, val error: Throwable?)
