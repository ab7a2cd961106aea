/*
 * An edit screen that, on confirm, checks the picked images, the network and the last server
 * estimate, then either opens the server post screen at once or first rebuilds the export folder
 * while fetching a fresh time estimate. processInput chains image handling with the export copy,
 * and combineLatest merges its progress with the estimate; error sentinels become errors, and
 * completion navigates through toServerPostActivity. The fields estimateTime, hasCancel and resId,
 * plus the path snapshot in hasChangeFile, carry state between confirm clicks and decide whether
 * the export can be skipped.
 */
package com.template.list.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.template.edit.videoeditor.input.MaterialInputImageHandler
import com.template.edit.videoeditor.pojo.MaterialItem
import com.template.list.R
import com.template.share.event.ResultActivityBackEvent
import com.template.share.event.ResultActivityFinishEvent
import com.template.util.AppCacheFileUtil
import com.template.util.FileUtil
import com.template.util.IActivityLifecycleService
import com.template.util.NetworkUtil
import com.template.util.http.HttpResult
import com.template.util.media.AndTenMediaStoreUtils
import com.template.util.toast.NorToast
import com.template.util.widget.dialog.ProgressLoadingDialog
import framework.base.annotation.Subscribe
import framework.base.core.locator.ServiceLocator
import framework.base.log.api.Logger
import framework.base.util.file.PathUtil
import framework.base.util.toast.ToastHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread
import tv.athena.config.manager.AppConfig

class MaterialEditServerActivity : MaterialEditBaseActivity() {

    companion object {
        /**
         * Builds the bundle through the base activity and starts this screen with it.
         */
        fun launch(context: Context, materialItem: MaterialItem, width: Int, height: Int, endPos: Int, tabType: String) {
            startActivityWith(context, MaterialEditBaseActivity.createBundle(materialItem, width, height, endPos, tabType))
        }

        fun startActivityWith(context: Context, bundle: Bundle) {
            val intent = Intent(context, MaterialEditServerActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
        const val RES_ID_EXTRA = "postResId"
    }

    private var serverViewModel: ServerPostViewModel? = null

    /**
     * Passed to the post screen. It is set from the back event or the activity result, and reset
     * to 0 after every fresh export.
     */
    private var resId = 0L
    /**
     * With the default 60-second timeout, this starting value of 601000 exceeds 60000, so the
     * first confirm cannot skip the export.
     */
    private var estimateTime = EXTRA_MS
    /**
     * Set when the progress dialog is cancelled, so the next confirm exports again even if nothing
     * changed.
     */
    private var hasCancel = false

    /**
     * Folder that processInput wipes and refills, and that is handed to the post screen.
     */
    private val exportPath by lazy {
        val cacheFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP).getAbsolutePath()
        "$cacheFile/change_files"
    }

    /**
     * Seconds from remote config, 60 if unset; multiplied by 1000 before it is compared with
     * millisecond estimates.
     */
    private val serverTimeOut by lazy {
        AppConfig.int__4.do__11("service_export_timeout_second", DEFAULT_TIME_OUT_SECONDS)
    }

    override fun onConfirmButtonClick() {

        //检测文件是否存在
        mSelectedImages.forEach {
            if (!FileUtil.checkIfFileExists(it.path)) {
                ToastHelper.show(R.string.str_file_had_del_tips)
                return
            }
        }

        if (mSelectedImages.size < minCount()) {
            ToastHelper.showText(tipView!!.text.toString(), 2000)
            return
        }
        val type = NetworkUtil.getNetWorkType()
        if (type == -1) {
            NorToast.text(R.string.network_unavailable)
            return
        }

        // hasChangeFile runs first on every confirm and refreshes its snapshot as it does. The
        // shortcut is taken only when the inputs are unchanged, the last estimate fits the timeout
        // and the previous export was not cancelled.
        if (!hasChangeFile() && estimateTime <= serverTimeOut * 1000 && !hasCancel) {
            Logger.debug(TAG, "go to post activity, estimateTime = $estimateTime")

            toServerPostActivity()
            return
        }

        System.currentTimeMillis()
        // NOT_INIT tells processInput's doOnNext that no estimate has arrived yet, so that step
        // drives the dialog itself.
        estimateTime = NOT_INIT;
        progressDialog?.show(this, TAG)
        // Emits only after both the image progress and the estimate response have arrived, then
        // again for each new progress value.
        val exportDispose = Observable.combineLatest(
            processInput(),
            serverViewModel?.fetchEstimateTime(),
            BiFunction<Int, HttpResult<ServerPostEstimateTime>, Int> { input, time ->
                val estimate: Int
                if (time.isSuccess) {
                    // A missing estimate counts as 60000 ms. With a 60-second timeout, a 90000 ms
                    // estimate yields FAIL_TIMEOUT.
                    if ((time.data?.estimateTime ?: DEFAULT_ESTIMATE_MS) > serverTimeOut * 1000) {
                        estimate = FAIL_TIMEOUT
                        Logger.debug(TAG, "timeout, estimateTime = $estimateTime")
                    } else {
                        estimateTime = time.data?.estimateTime ?: DEFAULT_ESTIMATE_MS
                        estimate = input
                        Logger.debug(TAG, "time success, estimateTime = $estimateTime")
                    }
                } else {
                    estimate = FAIL_NETWORK
                    Logger.debug(TAG, "network error")
                }
                estimate
            }
        )
        .flatMap() { result ->
            Observable.create<Int> { emitter ->
                when (result) {
                    // Negative sentinels become errors with a user-facing message; any other value
                    // passes through as progress.
                    FAIL_TIMEOUT -> emitter.tryOnError(Throwable(getString(R.string.deep_fusion_server_busy)))
                    FAIL_NETWORK -> emitter.tryOnError(Throwable(getString(R.string.network_unavailable)))
                    else -> {
                        emitter.onNext(result)
                        emitter.onComplete()
                    }
                }
            }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // Divided by 100, so a value of 50 shows as 0.5.
            progressDialog?.setProgress(it / 100F)
            Logger.debug(TAG, "progress = ${it / 100F}")
        }, {
            progressDialog?.hide()
            Logger.error(TAG, "process image error ${it.localizedMessage}")
            val type = NetworkUtil.getNetWorkType()
            if (type == -1) {
                NorToast.text(R.string.network_unavailable)
            } else {
                val msg = it.message
                // A message containing FaceServiceImpl is shown as the text after its last colon.
                // Any other failure, when a network is present, shows a generic retry message.
                if (msg != null && msg.contains("FaceServiceImpl")) {
                    val part = msg.split(":")
                    NorToast.text(part.last())
                } else {
                    NorToast.text(R.string.ms_network_error_and_retry)
                }
            }
        }, {
            // A finished export clears the cancel flag and resets resId before opening the post
            // screen.
            hasCancel = false
            Logger.debug(TAG, "process image complete")
            resId = 0
            toServerPostActivity()
        })
        compositeDisposable.add(exportDispose)
        // Cancelling disposes the chain, so neither completion nor navigation follows.
        progressDialog?.setListener(object : ProgressLoadingDialog.DialogListener {
            override fun onCancel() {
                exportDispose?.dispose()
                hasCancel = true
            }

            override fun onDismiss() {

            }
        })
    }

    /**
     * Emits the handleImages progress, then, through concatWith, runs the export step, which emits
     * 100 when it is done.
     */
    private fun processInput(): Observable<Int> {
        val export = Observable.create<Int> {
                Logger.debug(TAG, "delete file : $exportPath");
                // Wiping and recreating the folder keeps files from an earlier export out of the
                // new output.
                FileUtil.deleteDirWithFileSync(exportPath, false);
                FileUtil.createDirectoryIfNeeded(exportPath);

                Logger.debug(TAG, "applying images");
                MaterialInputImageHandler.applyImages(exportPath);

                val audio = audioPath;
                val inputBeans = inputBeans;
                // Copies only when an audio path and at least one input bean exist; the target is
                // exportPath joined directly with the first bean's path.
                if (!audio.isNullOrBlank() && inputBeans != null && !inputBeans.isEmpty()) {
                    FileUtil.copyFile(audio, "$exportPath${inputBeans.first().path}");
                }
                it.onNext(100)
                it.onComplete()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val path = mSelectedImages.map { it.path }
        // Takes one template input per selected image, so materialInputImage must hold at least
        // that many entries.
        val res = materialInputImage.subList(0, mSelectedImages.size)

        val process = MaterialInputImageHandler.handleImages(res, path)
            .doOnNext {
                // Until the estimate arrives, progress is scaled to 95 percent here; for example,
                // 40 shows as 0.38.
                if (estimateTime == NOT_INIT) {
                    progressDialog?.setProgress(it / 100F * 0.95F)
                }
                Logger.debug(TAG, "process image next $it")
            }
            .concatWith(export)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        return process;
    }

    private fun toServerPostActivity() {
        val service = ServiceLocator.getService(IActivityLifecycleService::class.java);
        val isBack = service?.appIsBackGround ?: false;
        if (isBack) {
            // app is in the background: hand an unstarted thread to the base activity
            pendingThread = thread(start = false) {
                // Launches and hides the dialog only when the thread is started, then clears
                // pendingThread.
                MaterialServerPostActivity.launch(this@MaterialEditServerActivity, materialItem, startIndex, endIndex, tabType, exportPath, estimateTime, resId, 0, -1, "")
                progressDialog?.hide()
                pendingThread = null
            }
        } else {
            MaterialServerPostActivity.launch(this, materialItem, startIndex, endIndex, tabType, exportPath, estimateTime, resId, 0, -1, "")
            progressDialog?.hide()
        }
    }

    @Subscribe
    fun closePage(event: ResultActivityFinishEvent) {
        Logger.debug(TAG, "deepLinkPreviewVideo $event");
        finish()
    }

    @Subscribe
    fun serverShareBack(event: ResultActivityBackEvent) {
        Logger.debug(TAG, "serverShareBack $event")
        // Kept so that a confirm that skips the export can hand this id back to the post screen.
        resId = event.resId()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 with RESULT_OK updates resId; a missing intent or extra gives 0.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            resId = data?.getLongExtra(RES_ID_EXTRA, 0L) ?: 0L
        }
    }

    /**
     * Snapshot from the last check; its entries are paths, not hashes.
     */
    private var lastMd5List = arrayListOf<String>()
    /**
     * Lists the selected paths (external MediaStore paths as they are, others resolved) plus the
     * audio path, and compares that list in order with the snapshot. For example, [a,b] followed
     * by [a,c] differs at index 1 and returns true. Any difference replaces the snapshot, so a
     * repeat call with the same inputs returns false.
     */
    private fun hasChangeFile(): Boolean {
        val md5List = arrayListOf<String>()
        mSelectedImages.forEach {
            if (AndTenMediaStoreUtils.isFromAndTenExternal(it.path)) {
                md5List.add(it.path)
            } else {
                md5List.add(PathUtil.resolvePath(it.path))
            }
        }
        val audio = audioPath
        if (audio != null) {
            if (AndTenMediaStoreUtils.isFromAndTenExternal(audio)) {
                md5List.add(audio)
            } else {
                md5List.add(PathUtil.resolvePath(audio))
            }
        }

        // A size change alone counts as a change; this covers the first call, when the snapshot is
        // empty.
        if (md5List.size != lastMd5List.size) {
            lastMd5List.clear()
            lastMd5List.addAll(md5List)
            return true
        }
        md5List.forEachIndexed { index, input ->
            if (input != lastMd5List[index]) {
                lastMd5List.clear()
                lastMd5List.addAll(md5List)
                return true
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        serverViewModel = ViewModelProviders.of(this).get(ServerPostViewModel::class.java)
    }

    override fun isShowMusicBtn(): Boolean {
        return true
    }

}

private const val TAG = "MaterialEditServerActivity"
private const val DEFAULT_TIME_OUT_SECONDS = 60
private const val EXTRA_MS = 601000L
private const val DEFAULT_ESTIMATE_MS = 60000L
/**
 * Marks that no estimate has arrived during the current export.
 */
private const val NOT_INIT = Long.MAX_VALUE
/**
 * Sentinels returned by the combiner and turned into errors in flatMap.
 */
private const val FAIL_NETWORK = -2
private const val FAIL_TIMEOUT = -1
