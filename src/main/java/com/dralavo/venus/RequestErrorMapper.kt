package com.dralavo.venus

import com.dralavo.storage.downloader.RequestResult
import kotlin.jvm.internal.Ref

/**
 * Maps a download error to an error state.
 */
// 下载失败
internal class RequestErrorMapper(
    private val zipPath: String,
    private val url: Ref.ObjectRef<String>
) : (Throwable) -> RequestResult<*> {

    override fun invoke(throwable: Throwable): RequestResult<*> {
        // The url is read from the Ref when the error arrives, so it holds the latest assigned
        // value; status 2 with zero progress and total.
        return RequestResult<Any>(zipPath, url.element, 2, 0L, 0L, throwable)
    }
}
