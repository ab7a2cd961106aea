/*
 * Contract of the download service resolved through Axis. One form of startTask takes a single
 * task and the other takes a list with its own callback. Both return a task id that cancel and
 * isDownloading accept. createPath builds save paths from an id, a category and a URL.
 */
package com.dralavo.templatemaker.download

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
interface ComponentDownloadService {

    fun register(downloadCallback: DownloadCallback<BaseDownloadTask<*>>)
    fun unRegister(downloadCallback: DownloadCallback<BaseDownloadTask<*>>)
    fun cancel(taskId: String)
    fun startTask(task: BaseDownloadTask<*>): String
    fun startTask(
        taskList: List<BaseDownloadTask<*>>,
        callback: DownloadCallback<List<BaseDownloadTask<*>>>
    ): String

    fun isDownloading(taskId: String): Boolean

    /**
     * 创建文件路径 根据Id 分类．
     */
    fun createPath(id: Long, category: String, url: String): String

    fun getDefaultSaveRootPath(): String?

    fun setDefaultSaveRootPath(path: String?)

    fun cancelAllTask()
}
