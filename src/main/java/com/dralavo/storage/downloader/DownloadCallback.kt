/*
 * Implementers must handle success and failure; start and progress have empty defaults they may
 * override.
 */
package com.dralavo.storage.downloader

import io.reactivex.disposables.Disposable

/**
 * 下载回调；tag 是发起下载时传入的标识
 */
interface DownloadCallback<T> {

    fun onSubscribe(tag: Any?, disposable: Disposable?) {}

    fun onLoading(tag: Any?, result: T?) {}

    fun onSuccess(tag: Any?, result: T?)

    fun onFailure(tag: Any?, result: T?)
}
