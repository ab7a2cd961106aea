package com.dralavo.templatemaker.download

import app.util3.Md5Utils
import com.dralavo.commonutil.util.TagUtil
import com.dralavo.storage.downloader.FileDownloader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import tv.athena.annotation.ServiceRegister
import tv.athena.util.RuntimeInfo
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Downloads the template maker's components (background videos, effects) through the app's
 * FileDownloader. A list's own callback hears about the whole list; the registered callbacks hear
 * about each task. Every callback comes on the main thread.
 */
@ServiceRegister(serviceInterface = ComponentDownloadService::class)
class ComponentDownloadServiceImpl : ComponentDownloadService {

    private val listeners = CopyOnWriteArrayList<DownloadCallback<BaseDownloadTask<*>>>()
    private val running = ConcurrentHashMap<String, List<BaseDownloadTask<*>>>()
    private val disposables = ConcurrentHashMap<String, Disposable>()
    private var rootPath: String? = null

    override fun register(downloadCallback: DownloadCallback<BaseDownloadTask<*>>) {
        if (!listeners.contains(downloadCallback)) {
            listeners.add(downloadCallback)
        }
    }

    override fun unRegister(downloadCallback: DownloadCallback<BaseDownloadTask<*>>) {
        listeners.remove(downloadCallback)
    }

    override fun cancel(taskId: String) {
        running.remove(taskId)
        disposables.remove(taskId)?.dispose()
    }

    override fun startTask(task: BaseDownloadTask<*>): String = start(listOf(task), null)

    override fun startTask(
        taskList: List<BaseDownloadTask<*>>,
        callback: DownloadCallback<List<BaseDownloadTask<*>>>
    ): String = start(taskList, callback)

    private fun start(taskList: List<BaseDownloadTask<*>>, callback: DownloadCallback<List<BaseDownloadTask<*>>>?): String {
        // the tag of the paths, so a task's download is found again by its path
        val taskId = TagUtil.toTag(taskList.joinToString(",") { it.getPath() })
        running[taskId] = taskList
        callback?.onStart(taskId, taskList)
        taskList.forEach { task -> listeners.forEach { it.onStart(taskId, task) } }
        var done = 0
        var failure: Throwable? = null
        // One file after another; each file's end is told to the registered callbacks, the list's
        // progress and end to its own callback.
        val disposable = Observable.fromIterable(taskList)
            .concatMap { task ->
                FileDownloader.download(task.getUrl2(), task.getPath())
                    .map { Pair<BaseDownloadTask<*>, Throwable?>(task, if (it.status == 2) it.error ?: IOException(it.url) else null) }
                    .onErrorReturn { Pair(task, it) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (task, error) ->
                done++
                if (error != null) {
                    failure = failure ?: error
                    listeners.forEach { it.onFailure(taskId, task, error) }
                } else {
                    task.setProgress(1f)
                    listeners.forEach { it.onSuccess(taskId, task) }
                }
                callback?.onLoading(taskId, taskList, done / taskList.size.toFloat())
            }, {
                finish(taskId)
                callback?.onFailure(taskId, taskList, it)
            }, {
                finish(taskId)
                if (failure == null) callback?.onSuccess(taskId, taskList) else callback?.onFailure(taskId, taskList, failure)
            })
        if (running.containsKey(taskId)) {
            disposables[taskId] = disposable
        }
        return taskId
    }

    private fun finish(taskId: String) {
        running.remove(taskId)
        disposables.remove(taskId)
    }

    override fun isDownloading(taskId: String): Boolean = running.containsKey(taskId)

    /**
     * The root, then a folder per category, and a file named by the id and the url's digest with
     * the url's extension: "<root>/bg/7_<md5>.mp4".
     */
    override fun createPath(id: Long, category: String, url: String): String {
        val dir = File(getDefaultSaveRootPath(), category)
        dir.mkdirs()
        val name = url.substringBefore('?').substringAfterLast('/')
        val extension = if (name.contains('.')) name.substring(name.lastIndexOf('.')) else ""
        return File(dir, id.toString() + "_" + Md5Utils.md5Hex(url) + extension).absolutePath
    }

    override fun getDefaultSaveRootPath(): String? {
        return rootPath ?: File(RuntimeInfo.getAppContext().filesDir, "component").absolutePath
    }

    override fun setDefaultSaveRootPath(path: String?) {
        rootPath = path
    }

    override fun cancelAllTask() {
        running.keys.toList().forEach { cancel(it) }
    }
}
