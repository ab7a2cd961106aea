/*
 * Runs server-side AI processing for one input component, then writes the results into the
 * component's local resources. handleBySelf picks one of three paths: a single request from the
 * bean's own server configs, a chain of aiTasks, or several multiPath chains launched in parallel.
 * Each request prepares and uploads input params, gets a token, polls for the result, then
 * downloads result files over the local files and rewrites keyed text in effect JSON files,
 * recording every change in the ModificationCollector. A FakeProgress climbs toward 98 while
 * requests run, and finish reports 100 and calls onHandleComplete. The shared pendingCount decides
 * which chain finishes last; errors go through reportError, which notifies the listener and stops
 * progress.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.URLUtil
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.ai.material.videoeditor3.util.JsonKeyReplacer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.storage.downloader.DownloadListener
import com.dralavo.storage.downloader.DownloadResult
import com.dralavo.storage.downloader.FileDownloader
import com.yy.bi.videoeditor.VideoEditException
import com.yy.bi.videoeditor.bean.VideoEditOptions
import com.yy.bi.videoeditor.interfaces.VeServices
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.pojo.InputMultiBean
import com.yy.bi.videoeditor.serverapi.QueryResponse
import com.yy.bi.videoeditor.serverapi.ServerAPIService
import com.yy.bi.videoeditor.utils.FakeProgress
import com.yy.bi.videoeditor.utils.TextWrapUtil
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import tv.athena.klog.api.KLog
import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo

/**
 * The type parameter lets the nested callbacks keep the exact component type and pass it back into
 * reportError and updateText.
 */
class InputServerAPIHandler<T : BaseInputComponent<*>>(
    val context: Context,
    val inputResourcePath: String
) : InputHandler<T>(), FakeProgress.Listener {
    /**
     * Every setup, start and stop call in this class is posted to the main thread, so the fake
     * progress is only driven from there.
     */
    private val fakeProgress: FakeProgress by lazy { FakeProgress() }
    /**
     * Read once at construction; when it is null, handleBySelf skips all processing and completes
     * at once.
     */
    val serverApi: ServerAPIService? = VeServices.getInstance().serverApi
    /**
     * Used only to forward progress, because each method also receives the listener as a
     * parameter. It is set on the main thread when a run starts and cleared by finish, reportError
     * and clearListenerAndStopProgress, after which progress is dropped.
     */
    private var listener: ComponentListener? = null
    /**
     * Counts open units of work across chains and coroutines. Each processAiTask call adds one and
     * each launched multiPath coroutine adds one; whoever brings it back to zero calls finish.
     */
    private val pendingCount: AtomicInteger = AtomicInteger(0)

    /**
     * server-to-server API
     */
    fun hasServerConfig(bean: InputBean): Boolean {
        // Needs all of these at once: a non-empty serverAiType, and non-null, non-empty param
        // lists in both the input and the output config. For example, an output config with an
        // empty params list gives false even when the input side is complete.
        if (!TextUtils.isEmpty(bean.serverAiType) && bean.serverInputCfg?.params != null
            && bean.serverOutputCfg?.params != null && bean.serverInputCfg.params.isNotEmpty() && bean.serverOutputCfg.params.isNotEmpty()
        ) {
            return true
        }
        return false
    }

    /**
     * server-to-server API
     * 新AI接口，需要多次请求才能达到最终结果
     */
    fun hasCompleteAiTasks(bean: InputBean): Boolean {
        // Every task must have non-empty input and output params, so one incomplete task rejects
        // the whole chain. A null or empty task list also gives false.
        if (bean.aiTasks != null && bean.aiTasks.size > 0) {
            for (task in bean.aiTasks) {
                if (task.serverInputCfg?.params != null && task.serverOutputCfg?.params != null
                    && task.serverInputCfg.params.isNotEmpty() && task.serverOutputCfg.params.isNotEmpty()
                ) {
                    continue
                } else {
                    return false
                }
            }
            return true
        }
        return false

    }

    /**
     * Covers the two single-bean routes; the multiPath route is checked separately in
     * isProcessable.
     */
    fun supportsAiProcessing(bean: InputBean): Boolean {
        return hasServerConfig(bean) || hasCompleteAiTasks(bean)
    }

    /**
     * Applies the same all-tasks-complete rule as hasCompleteAiTasks, to one multiPath entry.
     */
    fun hasCompleteMultiTasks(bean: InputMultiBean): Boolean {

        if (bean.aiTasks != null && bean.aiTasks.size > 0) {
            for (task in bean.aiTasks) {
                if (task.serverInputCfg?.params != null && task.serverOutputCfg?.params != null
                    && task.serverInputCfg.params.isNotEmpty() && task.serverOutputCfg.params.isNotEmpty()
                ) {
                    continue
                } else {
                    return false
                }
            }
            return true
        }
        return false

    }

    /**
     * Reads the hadLoaded flag of the first param of the first task. processMultiBeans uses it to
     * skip paths that were already processed, and resetTaskState clears the flag so those paths
     * run again.
     */
    fun isFirstTaskLoaded(bean: InputMultiBean?): Boolean {
        if (bean?.aiTasks != null && bean.aiTasks.size > 0) {
            return isFirstParamLoaded(bean.aiTasks[0].serverInputCfg)
        }
        return false
    }

    /**
     * One complete entry is enough to return true; an empty list gives false.
     */
    fun hasCompleteMultiPath(list: List<InputMultiBean>): Boolean {
        if (list.isNullOrEmpty()) {
            return false
        } else {
            for (bean in list) {
                if (hasCompleteMultiTasks(bean)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Gate for handleBySelf: any of the three routes can make the bean processable.
     */
    fun isProcessable(bean: InputBean): Boolean {
        if (supportsAiProcessing(bean) || hasCompleteMultiPath(bean.multiPath)) {
            return true
        }
        return false
    }

    /**
     * Only the first param is consulted; a null config or empty params counts as not loaded.
     */
    fun isFirstParamLoaded(cfg: InputBean.ServerInputCfg?): Boolean {
        if (cfg?.params != null && cfg.params.size > 0) {
            return cfg.params[0].hadLoaded
        }
        return false
    }

    /**
     * Used on cancellation. Unlike finish, it does not call onHandleComplete.
     */
    fun clearListenerAndStopProgress() {
        listener = null
        ThreadUtil.postToMainThread {
            fakeProgress.stop()
        }
    }

    /**
     * Routes are tried in a fixed order: the single-request config wins over aiTasks, and aiTasks
     * win over multiPath. For example, a bean that has both a complete serverAiType config and
     * complete aiTasks goes only through processOld.
     */
    override fun handleBySelf(
        inputComponent: T,
        listener: ComponentListener,
        modificationCollector: ModificationCollector
    ) {
        val bean = inputComponent.inputBean2
        if (serverApi != null && isProcessable(bean)) {
            if (supportsAiProcessing(bean)) {
                if (hasServerConfig(bean)) {
                    processOld(inputComponent, bean, listener, modificationCollector)
                } else if (hasCompleteAiTasks(bean)) { // 新AI接口，需要多次请求才能达到最终结果
                    processNew(inputComponent, bean, listener, modificationCollector)
                }
            } else {
                if (hasCompleteMultiPath(bean.multiPath)) {
                    processMultiBeans(
                        inputComponent,
                        bean.multiPath,
                        listener,
                        modificationCollector
                    )
                }
            }
        } else {
            // Nothing applies, or no server API is available, so the handler completes straight
            // away without any progress.
            KLog.info(TAG, "handleBySelf() no need to process.")
            onHandleComplete()
        }
    }

    private fun processNew(
        component: T,
        bean: InputBean,
        listener: ComponentListener,
        collector: ModificationCollector
    ) {
        // Starts the count fresh, because reportError can leave an earlier run's count in place.
        pendingCount.set(0)
        ThreadUtil.postToMainThread {
            this.listener = listener
            // Progress runs from 0 to 98 over 60 seconds, with this handler as the listener.
            // finish supplies the final 100.
            fakeProgress.setup(0, 98, 60 * 1000L, this@InputServerAPIHandler)
            fakeProgress.start()
        }

        // runBlocking does not wait for a GlobalScope coroutine, so this returns once the launch
        // is made, and the chain then runs off the calling thread.
        runBlocking {
            GlobalScope.launch {
                processAiTask(
                    0,
                    component,
                    bean.aiTasks[0],
                    bean.aiTasks,
                    listener,
                    collector
                )
            }
        }
    }

    // 新接口
    private fun processAiTask(
        i: Int,
        component: T,
        aiTask: InputMultiBean.AITask,
        aiTasks: List<InputMultiBean.AITask>?,
        listener: ComponentListener,
        collector: ModificationCollector
    ): Boolean {
        // Handles one task: prepare, upload, token, poll, then processParams. Its callback starts
        // the next task and handles the counter. Trace with tasks A and B: A adds 1, and its
        // callback calls B, which adds 1 (2). If B's download is still running, A decrements to 1,
        // and B's callback later decrements to 0 and calls finish. If B finishes synchronously, B
        // decrements to 1 and A to 0, and A calls finish.
        pendingCount.getAndIncrement()
        val cfg = aiTask.serverInputCfg.copy()
        // A task without input params ends the call with false and reports no error.
        if (cfg?.params == null || cfg.params.size <= 0) {
            return false
        }
        if (!prepareData(cfg, component, listener)) {
            return false
        }
        if (hasFileParam(cfg) && !uploadFiles(cfg, component, listener)) {
            return false
        }
        if (listener.isCanceled) {
            clearListenerAndStopProgress()
            return false
        }
        val originOutputCfg = aiTask.serverOutputCfg.copy()
        // The AI type comes from the first input param, not from the task, and it must be
        // non-null.
        val token = requestToken(cfg.params[0]?.serverAiType!!, cfg, component, listener)
        // requestToken already reported any server-side failure. The message chosen here depends
        // on whether the device currently has a network.
        if (TextUtils.isEmpty(token)) {
            if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.getAppContext())) {
                reportError("Network error, Make failed. token null.", component, listener)
            } else {
                StatisticsAgent.getInstance()
                    .onEvent("ServerApiFailed", "token_invalid")
                reportError("Make failed. token invalid.", component, listener)
            }
            return false
        }
        // i is the task's path index, which queryResult uses to number the photo in its error
        // message.
        if (!queryResult(i, token!!, originOutputCfg, component, listener)) {
            return false
        }
        if (listener.isCanceled) {
            clearListenerAndStopProgress()
            return false
        }
        // When the first input param has a nested input config, this task's results are written to
        // the nested input's file, so the follow-up run below reads them. The previous path is
        // kept in localPathCopy so a later run without nesting can restore it.
        if (cfg.params[0].serverInputCfg != null) {
            for (oparam in originOutputCfg.params) {
                oparam?.localPathCopy = oparam?.localPath
                oparam?.localPath = cfg.params[0].serverInputCfg.params[0].localPath
            }
        } else {
            for (oparam in originOutputCfg.params) {
                if (!oparam?.localPathCopy.isNullOrEmpty()) {
                    oparam?.localPath = oparam?.localPathCopy
                }
            }
        }
        // This block runs only after the downloads and text rewrites have succeeded.
        processParams(token, originOutputCfg, component, listener, collector) {
            aiTasks?.let {
                // indexOf uses equality, so if two tasks are equal the chain continues after the
                // first of them.
                val index = aiTasks.indexOf(aiTask)
                if (index != -1) {
                    if (index < aiTasks.size - 1) {
                        processAiTask(
                            i,
                            component,
                            aiTasks[index + 1],
                            aiTasks,
                            listener,
                            collector
                        )
                    }
                }
            }

            // Releases this call's own unit. This happens after the next task has already taken
            // its unit, so the count cannot reach zero too early.
            val remaining = pendingCount.decrementAndGet()
            if (cfg.params[0].serverInputCfg != null) {
                // The re-run gets the nested input config and a null task list, so it performs
                // only this one extra step and does not continue the chain again.
                val firstTask = aiTask.copy()
                firstTask.serverInputCfg = cfg.params[0].serverInputCfg
                processAiTask(
                    i,
                    component,
                    firstTask,
                    null,
                    listener,
                    collector
                )
            } else {
                // Only the call that brings the count to zero reports success and finishes. A
                // nested re-run takes a unit of its own and finishes later.
                if (remaining == 0) {
                    StatisticsAgent.getInstance().onEvent(
                        "ServerApiSuccess",
                        "ServerMultiRequestSuccess"
                    )
                    finish()
                }
            }

        }

        // true means the request phase succeeded; the downloads may still be running.
        return true
    }

    /**
     * Starts one coroutine for each path that is complete and not yet loaded, each path starting
     * at its first task. Every coroutine holds one unit in addition to the units that
     * processAiTask takes.
     */
    private fun processMultiBeans(
        component: T,
        multiPath: List<InputMultiBean>,
        listener: ComponentListener,
        collector: ModificationCollector
    ) {
        pendingCount.set(0)
        ThreadUtil.postToMainThread {
            this.listener = listener
            fakeProgress.setup(0, 98, 60 * 1000L, this@InputServerAPIHandler)
            fakeProgress.start()
        }
        // Stays false when every path is incomplete or already loaded, and then the handler
        // finishes at once.
        var openAIService = false

        runBlocking {
            for (bean in multiPath) {
                if (hasCompleteMultiTasks(bean) && !isFirstTaskLoaded(bean)) {
                    openAIService = true
                    pendingCount.getAndIncrement()
                    GlobalScope.launch {
                        // The path's position gives the photo number used in query error messages.
                        val i = multiPath.indexOf(bean)
                        processAiTask(
                            i,
                            component,
                            bean.aiTasks[0],
                            bean.aiTasks,
                            listener,
                            collector
                        )
                        // Releases the coroutine's unit. With one task whose download is still
                        // pending, the count goes 1, 2, then 1 here, and the download callback
                        // brings it to 0 and finishes.
                        if (pendingCount.decrementAndGet() == 0) {
                            StatisticsAgent.getInstance().onEvent(
                                "ServerApiSuccess",
                                "ServerMultiRequestSuccess"
                            )
                            finish()
                        }
                    }
                }
            }
        }

        if (!openAIService) {
            finish()
        }
    }

    /**
     * Unlike the other routes, this one does not use pendingCount or a coroutine. It runs on the
     * caller's thread, including the network calls and the polling sleeps.
     */
    private fun processOld(
        component: T,
        bean: InputBean,
        listener: ComponentListener,
        collector: ModificationCollector
    ) {
        ThreadUtil.postToMainThread {
            this.listener = listener
            fakeProgress.setup(0, 98, 60 * 1000L, this@InputServerAPIHandler)
            fakeProgress.start()
        }
        val cfg = bean.serverInputCfg.copy()

        if (!prepareData(cfg, component, listener)) {
            return
        }
        if (hasFileParam(cfg) && !uploadFiles(cfg, component, listener)) {
            return
        }

        if (listener.isCanceled) {
            clearListenerAndStopProgress()
            return
        }

        val originOutputCfg = bean.serverOutputCfg.copy()
        // Uses the bean's own AI type instead of a per-param one.
        val token = requestToken(bean.serverAiType, cfg, component, listener)
        if (TextUtils.isEmpty(token)) {
            if (!NetworkUtils.isNetworkAvailable(RuntimeInfo.getAppContext())) {
                reportError("Network error, Make failed. token null.", component, listener)
            } else {
                StatisticsAgent.getInstance()
                    .onEvent("ServerApiFailed", "token_invalid")
                reportError("Make failed. token invalid.", component, listener)
            }
            return
        }
        // The index is fixed at 0, so error messages show "Photo 1".
        if (!queryResult(0, token!!, originOutputCfg, component, listener)) {
            return
        }

        if (listener.isCanceled) {
            clearListenerAndStopProgress()
            return
        }
        // Jumps to the fake-progress ceiling before the downloads start. finish then sends 100.
        onProgress(98)

        processParams(token, originOutputCfg, component, listener, collector) {
            finish()
        }
    }

    /**
     * Splits the output params. File params become matching entries in two lists, the resolved
     * local path and the remote URL at the same index; text params are collected for updateText;
     * other params are ignored. For example, [file a.mp4 → u1, text t] gives local [abs a.mp4],
     * remote [u1], text [t]. Text is applied only after the downloads succeed.
     */
    private fun processParams(
        token: String,
        cfg: InputBean.ServerOutputCfg,
        component: T,
        listener: ComponentListener,
        collector: ModificationCollector,
        x: () -> Unit
    ) {
        val localPathList = ArrayList<String?>()
        val remoteUrlList = ArrayList<String>()
        val textList = ArrayList<InputBean.ServerOutputCfg.Param>()
        for (param in cfg.params) {
            if (param.isFileType()) {
                localPathList.add(resolveResourcePath(param.localPath))
                remoteUrlList.add(param.remoteUrl)
            } else if (param.isTextType()) {
                textList.add(param)
            }
        }
        if (localPathList.size > 0) {
            downloadFiles(
                token,
                localPathList,
                remoteUrlList,
                textList,
                component,
                listener,
                collector,
                x
            )
        } else {
            updateText(textList, component, listener, collector, x)
        }
    }

    /**
     * Either runs x once after all text params have been written, or stops at the first failure
     * with an error and never runs x. A canceled listener stops everything without calling x.
     */
    private fun updateText(
        textList: List<InputBean.ServerOutputCfg.Param>,
        component: T,
        listener: ComponentListener,
        collector: ModificationCollector,
        x: () -> Unit,
    ) {
        if (listener.isCanceled) {
            clearListenerAndStopProgress()
            KLog.info(TAG, "updateText() failed and listener is canceled! ")
        } else if (textList.isEmpty()) {
            x.invoke()
        } else {
            for (param in textList) {

                // A missing result text is treated as a failed run, not skipped.
                if (param.content == null) {
                    KLog.error(TAG, "param.content == null")
                    reportError("content is null", component, listener)
                    return
                }

                // The effect file and at least one key are required to know where the text goes.
                if (param.effectPath == null || param.keys == null || param.keys.size <= 0) {
                    KLog.error(TAG, "effectPath=${param.effectPath}")
                    KLog.error(TAG, "keysSize=" + (param.keys?.size ?: 0))
                    reportError("Params error.", component, listener)
                    return
                }

                val absolutePath =
                    resolveResourcePath(param.effectPath)
                val json: String
                try {
                    json = File(absolutePath!!).readText()
                } catch (e: Exception) {
                    KLog.error(TAG, "${param.effectPath} can not convert to json")
                    reportError(
                        context.getString(R.string.video_editor_read_file_error),
                        component,
                        listener
                    )
                    return
                }

                var content = param.content
                // Wrapping happens only for multiline params longer than the limit. With
                // autoWrapLength 10, a 15-character text is wrapped and a 10-character text is
                // left as it is.
                if (param.multiline == 1 && content.length > param.autoWrapLength) {
                    content = TextWrapUtil.autoWrap(
                        param.content,
                        param.autoWrapLength
                    )
                }

                try {
                    val gson = Gson()
                    val mParser = JsonParser()
                    val mJson = mParser.parse(json)
                    // The keys are turned into a JsonArray through Gson so JsonKeyReplacer
                    // receives them in JSON form.
                    val keyJsonArray = mParser.parse(gson.toJson(param.keys, List::class.java))
                        .asJsonArray
                    val mJsonElement = JsonKeyReplacer.replace(content, mJson, keyJsonArray)
                    // Overwrites the effect file in place with the replaced JSON.
                    File(absolutePath!!).writeText(gson.toJson(mJsonElement))
                    // The same path is given as both arguments because the file was changed in
                    // place.
                    collector.addModifiedPath(absolutePath, absolutePath)

                } catch (e: Exception) {
                    VeServices.getInstance().report.reportException(e)
                    reportError(
                        context.getString(R.string.video_editor_replace_word_fail),
                        component,
                        listener
                    )
                    return
                }
            }

            x.invoke()

        }
    }

    /**
     * Fills the input config before upload. A text param gets the component's text only when the
     * component is an InputStringComponent. A file param's path is resolved to an absolute path
     * that must exist and is written back, so uploadFiles opens the real file. Returns false after
     * reporting the first missing file.
     */
    private fun prepareData(
        cfg: InputBean.ServerInputCfg,
        component: T,
        listener: ComponentListener
    ): Boolean {
        for (param in cfg.params) {
            if (param.isTextType && component is InputStringComponent) {
                param.content = component.inputText
                continue
            }
            if (param.isFileType) {
                // Throws if the path cannot be resolved.
                val absolutePath = resolveResourcePath(param.localPath)!!
                if (!File(absolutePath).exists()) {
                    KLog.error(TAG, "prepareData() file not exist")
                    reportError("$absolutePath is not Exist, please check it.", component, listener)
                    return false
                }
                param.localPath = absolutePath
            }
        }
        return true
    }

    /**
     * Clears the loaded state of each task's first input param across all multiPath entries, so
     * isFirstTaskLoaded returns false and processMultiBeans runs those paths again.
     */
    fun resetTaskState(component: T?) {
        if (component == null || component?.inputBean2 == null) {
            return
        }
        val multiPath: MutableList<InputMultiBean>? = component.inputBean2?.multiPath
        if (multiPath != null) {
            for (bean in multiPath) {
                if (bean == null)
                    continue
                val tasks = bean.aiTasks
                if (tasks != null) {
                    for (task in tasks) {
                        task?.serverInputCfg?.params?.get(0)?.inputFilePath = ""
                        task?.serverInputCfg?.params?.get(0)?.inputFileSize = 0
                        task?.serverInputCfg?.params?.get(0)?.hadLoaded = false
                        task?.serverInputCfg?.params?.get(0)?.inputFileMD5 = ""
                    }
                }

            }
        }
    }

    /**
     * downloadCallback is present only for failed downloads. It is handed to the listener and, if
     * invoked, repeats the same download.
     */
    private fun reportError(
        reason: String,
        component: T,
        listener: ComponentListener,
        downloadCallback: CompletionCallback? = null
    ) {
        KLog.info(TAG, "materialId" + component.key)
        KLog.info(TAG, "materialName" + component.value)
        KLog.info(TAG, "onError() $reason")
        // The reason is used for both exception arguments.
        listener.onError(component, VideoEditException(reason, reason), downloadCallback)
        this.listener = null
        ThreadUtil.postToMainThread {
            fakeProgress.stop()
        }
        // A non-zero count means chains are still running. Zeroing it keeps them from reaching
        // finish unless a retry callback is given, which still needs its count, and the task
        // state is reset so the paths can be retried.
        if (pendingCount.get() != 0) {
            if (downloadCallback == null) pendingCount.set(0)
            resetTaskState(component)
            StatisticsAgent.getInstance().onEvent(
                "ServerApiFailed",
                "ServerMultiRequestFailed"
            )

        }
    }

    /**
     * The final 100 is sent through the listener before it is cleared, so later onProgress calls
     * are dropped.
     */
    private fun finish() {
        onProgress(100)
        listener = null
        ThreadUtil.postToMainThread {
            fakeProgress.stop()
        }
        onHandleComplete()

    }

    /**
     * Returns the token, or null. It reports nothing when there is no server API or no response,
     * and it reports an error for a failed response or for a response without data.
     */
    private fun requestToken(
        serverAiType: String,
        cfg: InputBean.ServerInputCfg,
        component: T,
        listener: ComponentListener
    ): String? {
        val res = serverApi?.requestApi(serverAiType, cfg) ?: return null
        if (!res.isSuccess()) {
            KLog.error(TAG, "request() code=${res.code}, msg=${res.msg}")
            reportError("Request error. ${res.msg}(${res.code}).", component, listener)
            StatisticsAgent.getInstance().onEvent(
                "ServerApiFailed",
                "request_error_" + res.code
            )
            return null
        }
        if (res.data == null) {
            KLog.error(TAG, "request() res.data == null")
            reportError("Network error. ${res.msg}(${res.code}).", component, listener)
            StatisticsAgent.getInstance().onEvent(
                "ServerApiFailed",
                "request_data_null_" + res.code
            )
            return null
        }
        return res.data.token
    }

    /**
     * Polls until a final answer arrives, with no limit on attempts. A positive retryAfterSeconds
     * always means sleep and poll again; for example, 3 gives a 3000 ms sleep. A valid success
     * with no delay applies the outputs, and any other response reports an error. Cancellation
     * ends the loop and returns false.
     */
    private fun queryResult(
        i: Int,
        token: String,
        cfg: InputBean.ServerOutputCfg,
        component: T,
        listener: ComponentListener
    ): Boolean {
        var backoffInterval: Int
        while (true) {
            if (listener.isCanceled) {
                break
            }
            KLog.info(TAG, "loop request.")
            // A missing API or response ends polling with false and no report.
            val res = serverApi?.query(token) ?: return false
            backoffInterval = res.retryAfterSeconds()
            if (res.isValid()) {
                if (res.isSuccess() && backoffInterval <= 0) {
                    return applyOutputParams(cfg, component, listener, res.data.result.resultParams)
                }
                if (backoffInterval > 0) {
                    SystemClock.sleep(backoffInterval * 1000L)
                    continue
                }
            }
            KLog.error(TAG, "Make failed. ${res.msg}(${res.code}).")
            // i is zero-based, so path 0 is shown as "Photo 1".
            reportError("Photo ${i + 1} : ${res.msg}", component, listener)
            StatisticsAgent.getInstance().onEvent(
                "ServerApiFailed",
                "query_result_" + res.code
            )
            return false
        }
        if (listener.isCanceled) {
            clearListenerAndStopProgress()
        }
        return false
    }


    /**
     * Copies result values into the output params. With a single output param, the first result is
     * used whatever its name. Otherwise names must match, ignoring case; for example, outputs
     * [image, text] match results [Text, image]. Outputs with no match keep their old values, and
     * any failed match reports an error and returns false.
     */
    private fun applyOutputParams(
        cfg: InputBean.ServerOutputCfg,
        component: T,
        listener: ComponentListener,
        params: List<QueryResponse.ResultParam>
    ): Boolean {
        for (oparam in cfg.params) {
            for (rparam in params) {
                if (cfg.params.size != 1
                    && !oparam.name.equals(rparam.name, ignoreCase = true)
                ) {
                    continue
                }

                if (!rparam.isSuccess()) {
                    KLog.error(TAG, "Make failed. makeCode=" + rparam.code)
                    reportError("Make Failed(" + rparam.code + ")", component, listener)
                    StatisticsAgent.getInstance().onEvent(
                        "ServerApiFailed",
                        "make_code_" + rparam.code
                    )
                    return false
                }
                if (oparam.isTextType) {
                    oparam.content = rparam.value
                } else if (oparam.isFileType) {
                    oparam.remoteUrl = rparam.value
                }
                // Only the first matching result is used for each output param.
                break
            }
        }
        return true
    }

    /**
     * Receives both the fake ticks and the direct progress calls. It drops them once the listener
     * field has been cleared.
     */
    override fun onProgress(progress: Int) {
        KLog.info(TAG, "onUpdate $progress")
        listener?.onProgress(progress)
    }

    /**
     * Uploads each file param that has a path and stores the returned URL. The URL must be http or
     * https, as URLUtil.isNetworkUrl requires. It stops at the first failure, which it reports.
     */
    private fun uploadFiles(
        cfg: InputBean.ServerInputCfg,
        component: T,
        listener: ComponentListener
    ): Boolean {
        for (param in cfg.params) {
            if (param.isFileType && param.localPath != null) {
                val res = serverApi?.upload(File(param.localPath)) ?: return false
                if (res.isSuccess() && res.data != null && URLUtil.isNetworkUrl(res.data.url)) {
                    param.remoteUrl = res.data.url
                } else {
                    KLog.error(TAG, "upload() code=${res.code}, msg=${res.msg}")
                    reportError("Failed to upload file.(${res.code})", component, listener)
                    StatisticsAgent.getInstance().onEvent(
                        "ServerApiFailed",
                        "upload_error_" + res.code
                    )
                    return false
                }
            }
        }
        return true
    }

    /**
     * Lets text-only configs skip the upload step.
     */
    private fun hasFileParam(cfg: InputBean.ServerInputCfg): Boolean {
        for (param in cfg.params) {
            if (param.isFileType) {
                return true
            }
        }
        return false
    }

    /**
     * 从服务端获取的媒体路径需要通过编辑相关的key去替换原来的媒体文件
     *
     * @param localPathList 媒体文件的本地地址
     * @param remoteUrlList 媒体文件的远程下载地址
     */
    private fun downloadFiles(
        token: String,
        localPathList: List<String?>,
        remoteUrlList: List<String>,
        textList: List<InputBean.ServerOutputCfg.Param>,
        component: T,
        listener: ComponentListener,
        collector: ModificationCollector,
        x: () -> Unit
    ) {
        // Each file is downloaded to a temporary sibling path, for example "/res/a.mp4_wtptmp", so
        // the real file is not replaced until DownloadCallback renames it after a full success.
        val tmpLocalPath = ArrayList<String>()
        for (path in localPathList) {
            tmpLocalPath.add("${path}_wtptmp")
        }
        for (url in remoteUrlList) {
            KLog.info(TAG, "download url : $url")
        }
        // The token is passed to the callback, which keeps it in its field named path so a retry
        // can download with the same token.
        FileDownloader.download(
            token,
            remoteUrlList,
            tmpLocalPath,
            DownloadCallback(
                listener,
                this,
                tmpLocalPath,
                collector,
                textList,
                component,
                x,
                remoteUrlList,
                token,
                localPathList
            )
        )
    }

    /**
     * Resolves a resource-relative path against this handler's input resource directory.
     */
    fun resolveResourcePath(path: String?): String? {
        return VideoEditOptions.getResAbsolutePath(inputResourcePath, path)
    }

    /**
     * Holds everything needed to finish the work after an asynchronous download, or to repeat the
     * download after a failure.
     */
    class DownloadCallback<T : BaseInputComponent<*>>(
        private val listener: ComponentListener,
        private val handler: InputServerAPIHandler<T>,
        private val tmpLocalPath: List<String>,
        private val collector: ModificationCollector,
        private val textList: List<InputBean.ServerOutputCfg.Param>,
        private val component: T,
        private val applyResultSuccessCallback: () -> Unit,
        private val urls: List<String>,
        private val path: String,
        private val originList: List<String?>
    ) :
        DownloadListener<DownloadResult> {

        /**
         * Passing a retry callback to reportError also keeps pendingCount from being zeroed, so a
         * retried chain can still reach finish.
         */
        override fun onFailure(tag: Any, result: DownloadResult) {
            if (listener.isCanceled) {
                handler.clearListenerAndStopProgress()
                KLog.info(TAG, "downloadAndCacheFile() failed and listener is canceled! ")
            } else {
                for (url in urls) {
                    KLog.info(TAG, "download url : $url")
                }
                FileDownloader.cancel(tag)
                KLog.errorWithThrowable(
                    TAG,
                    "downloadAndCacheFile() failed. ${result.exception.message}",
                    result.exception
                )

                StatisticsAgent.getInstance().onEvent("ServerApiFailed", "network_" + result.exception.javaClass.name)
                handler.reportError(
                    "Network error, download failed.",
                    component,
                    listener,
                    DownloadApplyCallback(
                        handler,
                        path,
                        originList,
                        urls,
                        textList,
                        component,
                        listener,
                        collector,
                        applyResultSuccessCallback
                    )
                )
            }
        }

        /**
         * Renaming and the text rewrite run on a background thread, not in the downloader's
         * callback.
         */
        override fun onSuccess(tag: Any, result: DownloadResult) {
            if (listener.isCanceled) {
                handler.clearListenerAndStopProgress()
                KLog.info(TAG, "downloadAndCacheFile() success, but listener is canceled! ")
            } else {
                KLog.info(TAG, "downloadAndCacheFile() success.")
                ThreadUtil.runInBackground {
                    for (tmpPath in tmpLocalPath) {
                        //处理下载完成后的步骤
                        //1、修改文件名
                        //2、处理文件内容

                        //修改文件名(去掉"wtptmp")
                        val orgFile = File(tmpPath)
                        // Removes the suffix to get the real target, for example
                        // "/res/a.mp4_wtptmp" becomes "/res/a.mp4".
                        val destinationPath = tmpPath.substring(
                            0,
                            tmpPath.indexOf("_wtptmp")
                        )
                        val destinationFile = File(destinationPath)
                        if (orgFile.exists()) {
                            // The old file is deleted first because File.renameTo is not
                            // guaranteed to replace an existing destination.
                            if (destinationFile.exists()) {
                                destinationFile.delete()
                            }
                            orgFile.renameTo(destinationFile)
                        }
                        // The destination is recorded even when no temporary file was found.
                        collector.addModifiedFile(destinationFile, destinationFile)
                    }

                    //处理文件内容
                    handler.updateText(
                        textList,
                        component,
                        listener,
                        collector,
                        applyResultSuccessCallback
                    )
                }
            }
        }

        // 重试下载
        class DownloadApplyCallback<T : BaseInputComponent<*>>(
            private val handler: InputServerAPIHandler<T>,
            private val path: String,
            private val localPathList: List<String?>,
            private val urls: List<String>,
            private val textList: List<InputBean.ServerOutputCfg.Param>,
            private val component: T,
            private val listener: ComponentListener,
            private val collector: ModificationCollector,
            private val applyResultSuccessCallback: () -> Unit
        ) : CompletionCallback {

            /**
             * Repeats the download with the same token, paths and URLs. downloadFiles builds new
             * temporary names and a new DownloadCallback.
             */
            override fun onComplete() {
                handler.downloadFiles(
                    path,
                    localPathList,
                    urls,
                    textList,
                    component,
                    listener,
                    collector,
                    applyResultSuccessCallback
                )
            }
        }

    }

    /**
     * The tag is shared by the handler and its nested callbacks for KLog output.
     */
    companion object {
        private const val TAG = "InputServerAPIHandler"
    }
}
