/*
 * Progress hooks for a download, where T is whatever the caller submitted, in the view model a
 * task list.
 */
package com.dralavo.templatemaker.download

interface DownloadCallback<T> {
    fun onStart(tag: Any?, taskList: T?)
    fun onSuccess(tag: Any?, taskList: T?)
    fun onFailure(tag: Any?, taskList: T?, throwable: Throwable?)
    fun onLoading(tag: Any?, taskList: T?,progress: Float)
}
