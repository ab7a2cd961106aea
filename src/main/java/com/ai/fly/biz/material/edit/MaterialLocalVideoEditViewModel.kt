/*
 * Drives a local-video edit page by fetching and unzipping the edit resources, tracking that job
 * in a ViewState LiveData, and mirroring each state as a LoadState for observers. startExport sets
 * a started state, forwards download progress as a fraction, and ends in success or error carrying
 * elapsed seconds. cancelExport marks the state cancelled and cancels the stored task. Make and
 * download logs go through MaterialEditService, and statistics go through the event logger. A
 * share-lock flag is read from and written to shared preferences on IO threads, keyed by the
 * material's biId, and many public methods are aliases for the same handlers.
 */
package com.ai.fly.biz.material.edit

import android.app.Application
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ai.fly.biz.material.MaterialDownloadCallback
import com.ai.fly.biz.material.edit.localvideoedit.LocalVideoEditResHelper
import com.ai.fly.common.mvvm.LoadState
import com.ai.fly.common.mvvm.ViewState
import com.ai.fly.material.edit.MaterialEditService
import com.bi.basesdk.pojo.MaterialItem
import com.bi.utils.DeviceUtils
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.arch.viewmodel.Cancelable
import com.dralavo.commonutil.util.AppCacheFileUtil
import com.dralavo.log.Logger
import com.dralavo.storage.downloader.RequestResult
import com.template.util.pref.SharedPrefUtils as PrefsUtil
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import lib.common.base.util.stat.EventLogger as StatisticsReporter
import tv.athena.core.axis.Axis

class MaterialLocalVideoEditViewModel(application: Application) : BaseAndroidViewModel(application) {

    private val tag = "MaterialLocalVideoEdit"

    private val status = MutableLiveData<ViewState>()
    fun getStatus() = status
    /**
     * The lookup runs on the first use of service, which is the first report call; the !! makes
     * that access throw if no MaterialEditService is registered.
     */
    private val serviceLazy = lazy {
        Axis.getService(MaterialEditService::class.java)!!
    }
    val service: MaterialEditService
        get() = serviceLazy.value

    /**
     * The status as the edit pages read it: status in the load codes (0 done, 1 progress, 2
     * failed, 3 started, 4 cancelled), extra {elapsed seconds, attempts left, progress to resume}.
     */
    private val loadState = MediatorLiveData<LoadState>().apply {
        // Every status change becomes a new LoadState; the extra array holds takeTime, materialId
        // and materialTotalTime in that order, so readers index it by position.
        addSource(status) {
            value = LoadState.of(it.status, it.message, it.progress, it.error,
                    arrayOf<Any>(it.takeTime, it.materialId, it.materialTotalTime))
        }
    }

    fun getLoadState(): LiveData<LoadState> = loadState

    /**
     * Returns the same LiveData instance as getLoadState under a second name.
     */
    fun getDownloadStatus(): LiveData<LoadState> = loadState

    //分享是否需要分享
    var locked = false
    /**
     * Holds the handle of the latest job from startExport so cancelExport can stop it; each new
     * start replaces it and nothing clears it.
     */
    var exportTask: Cancelable? = null

    /**
     * 制图开始上报
     */
    fun reportMaterialMakeStart(materialId: String) {
        // The 0 passed here is the start code; reportMakeMaterialLog2 sends 1 or 2 through the
        // same service call.
        newCall(service.reportMakeMaterialLog(materialId, 0)) { onMakeLogReported(it) }
    }

    private fun onLogReported(e: CallResult<*>?) {
        e?.error?.printStackTrace()
    }

    private fun onMakeLogReported(e: CallResult<*>?) {
        e?.error?.printStackTrace()
    }

    /**
     * 制图完成情况上报
     */
    fun reportMakeDetail(materialId: String, takeTime: Int) {
        newCall(service.reportMaterialMakeDetail(materialId, takeTime, 0)) { onMakeDetailReported(it) }
    }

    private fun onMakeDetailReported(e: CallResult<*>?) {
        e?.error?.printStackTrace()
        Logger.info(tag, "reportMaterialMakeDetail " + e?.data.toString())
    }

    fun reportDownloadSource(path: String?, width: Int, height: Int, time: Long, biType: String?, materialId: String?) {
        // A null path is sent as the literal text "null" and a null biType as an empty string,
        // while materialId passes through unchanged.
        newCall(service.reportSourceDownload(path ?: "null", width, height, time, biType
                ?: "", materialId)) {
            onSourceDownloadReported(it)
        }
    }

    private fun onSourceDownloadReported(e: CallResult<*>?) {
        e?.error?.printStackTrace()
        Logger.info(tag, "reportSourceDownload " + e?.data.toString())
    }

    fun cancelExport() {
        // The cancel state is posted before the task is cancelled, so observers see it at once and
        // the start guard no longer blocks a new export.
        status.value = ViewState.CANCEL
        exportTask?.cancel()
    }

    /**
     * Calls made while the status is 1 (progress) or 3 (started) are ignored. Starting sets 3, so a
     * second tap during an export does nothing; after a failure a retry starts again.
     */
    fun startExport(materialId: Int, materialTotalTime: Int, baseImagePath: String?, jsonPath: String?, localVideoTempFilePath: String?) {
        if (status.value != null && status.value!!.status == 1) {
            return
        }
        if (status.value != null && status.value!!.state == 3) {
            return
        }
        // elapsedRealtime is monotonic, so the duration computed in onExportFinished is not
        // shifted by wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        status.value = ViewState(3, "", 0, materialId, materialTotalTime)
        // The returned handle is stored so cancelExport can reach this job; the trailing lambda
        // receives the final CallResult.
        exportTask = newCall(LocalVideoEditResHelper.downloadResAndUnZip(baseImagePath, jsonPath, localVideoTempFilePath,
                object : MaterialDownloadCallback<RequestResult<*>?>() {
                    override fun onLoading(key: Any?, result: RequestResult<*>?) {
                        result?.let {
                            // Progress is posted as a float fraction, so 30 of 120 gives 0.25; a
                            // total of 0 yields infinity or NaN from float division rather than an
                            // exception.
                            status.value = ViewState.progress(it.progress * 1f / it.total)
                        }
                    }
                })) {
            onExportFinished(startTime, materialId, materialTotalTime, it)
        }
    }

    private fun onExportFinished(startTime: Long, materialId: Int, materialTotalTime: Int, e: CallResult<*>) {
        // Integer division truncates to whole seconds, so 2,900 ms becomes 2.
        val takeTime = (SystemClock.elapsedRealtime() - startTime) / 1000
        // Any error takes precedence; only a result without an error is reported as success.
        e.error?.let {
            status.value = ViewState.error(it, takeTime, materialId, materialTotalTime)
        } ?: run {
            status.value = ViewState.success("downloadResAndUnZip success", takeTime, materialId, materialTotalTime)
        }
    }

    /**
     * For each direct entry of the localVideoEdit cache directory, adds the bitwise AND of the
     * name's hash code and its length truncated to Int. For example, a name hash of 12 and a
     * length of 10 contribute 8. Returns 0 when the directory is missing, is a file or is empty.
     */
    val resourceHash: Long
        get() {
            var hash: Long = 0
            val resourceDir = AppCacheFileUtil.getCacheDir("localVideoEdit")
            if (resourceDir != null && resourceDir.exists() && !resourceDir.isFile) {
                val files = resourceDir.listFiles()
                if (files != null && files.isNotEmpty()) {
                    for (file in files) {
                        hash += file.name.hashCode() and file.length().toInt()
                    }
                    Logger.infoFormat(tag, "Resource %s HashCode: %d", resourceDir.name, hash)
                }
            }
            return hash
        }

    /***
     * 制图完成情况上报
     */
    fun reportMaterialMakeFinish(materialId: String, takeTime: Int) {
        // Sends the same detail report as reportMakeDetail, but with 1 instead of 0 as the last
        // argument.
        newCall(service.reportMaterialMakeDetail(materialId, takeTime, 1)) { onCancelExportReported(it) }
    }

    private fun onCancelExportReported(e: CallResult<*>?) {
        e?.error?.printStackTrace()
        Logger.info(tag, "reportCancelExport " + e?.data.toString())
    }

    fun reportSaveFailed(item: MaterialItem) {
        val materialId = item.biId
        // The failure code goes to the service log before the statistics event is built.
        reportMakeMaterialLog2(materialId, false)
        val map = HashMap<String, String>()
        map["material_id"] = item.biId
        map["material_name"] = item.biName
        map["from"] = "material_edit"
        map["sdkEngine"] = item.sdkEngine.toString() + ""
        StatisticsReporter.getInstance().onEvent("MaterialLocalVideoSaveFailed", "", map)
    }

    fun reportMakeMaterialLog2(materialId: String, isSuccess: Boolean) {
        // Maps the flag to the service's result codes: 1 for success and 2 for failure.
        val success = if (isSuccess) 1 else 2
        newCall(service.reportMakeMaterialLog(materialId, success)) { onLogReported(it) }
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime because it is subtracted from that
     * clock; a null materialId skips every report below.
     */
    fun reportExportSpendTime(startTime: Long, materialId: String?, sdkEngine: Int) {
        if (materialId == null) {
            return
        }

        val endTime = SystemClock.elapsedRealtime()
        val spendTime = endTime - startTime
        val params = HashMap<String, String>()
        params["material_id"] = materialId
        params["device_model"] = DeviceUtils.getPhoneModel()
        // Milliseconds are truncated to seconds, so a start at 1,000 and an end at 13,500 give
        // 12,500 ms and "12".
        params["spend_time"] = (spendTime / 1000).toString()
        params["sdkEngine"] = sdkEngine.toString() + ""
        StatisticsReporter.getInstance().onEvent("MaterialLocalVideoExportSpendTime", "content", params)

        // After the event, the same seconds value also feeds a success log and a detail report.
        reportMakeMaterialLog2(materialId, true)
        reportMakeDetail(materialId, (spendTime / 1000).toInt())
    }

    fun unlockShare(materialItem: MaterialItem) {
        // Runs the preference write on an IO thread; onErrorReturn swallows any failure, so
        // subscribe never receives an error.
        Observable.fromCallable {
            markShareUnlocked(materialItem)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorReturn { }
                .subscribe()
    }

    private fun markShareUnlocked(item: MaterialItem) {
        locked = false
        // Writes under the same key prefix that updateLockState reads, so later checks for this
        // biId find the share unlocked.
        PrefsUtil.putBoolean("material_share_unlock3_" + item.biId, true)
    }

    fun checkUnlockAsync(materialItem: MaterialItem) {
        Observable.fromCallable {
            updateLockState(materialItem)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorReturn { }
                .subscribe()
    }

    fun updateLockState(item: MaterialItem) {
        // Only items with biRequired equal to 2 change the flag; for any other item, locked keeps
        // whatever value it already had.
        if (item.biRequired == 2) {
            locked = !PrefsUtil.getBoolean("material_share_unlock3_" + item.biId, false)
        }
    }

    // The edit pages call these under their own names.
    fun downloadResource(retryCount: Int, progress: Int, url: String?, zipPath: String?, unzipDir: String?) =
            startExport(retryCount, progress, url, zipPath, unzipDir)

    fun cancelDownload() = cancelExport()

    fun reportDownloadResult(biId: String?, type: Int, duration: Int, durationMs: Long, url: String?, resultMsg: String?) =
            reportDownloadSource(biId, type, duration, durationMs, url, resultMsg)

    /**
     * Only starts the async lock check; the item itself is not stored.
     */
    fun setMaterialItem(item: MaterialItem) = checkUnlockAsync(item)

    fun reportExportStart(materialId: String) = reportMaterialMakeStart(materialId)

    fun reportExportResult(materialId: String, isSuccess: Boolean) = reportMakeMaterialLog2(materialId, isSuccess)

    fun reportExportFailed(item: MaterialItem) = reportSaveFailed(item)

    fun reportExportFail(item: MaterialItem) = reportSaveFailed(item)

    fun reportExportSuccess(startTime: Long, materialId: String?, sdkEngine: Int) =
            reportExportSpendTime(startTime, materialId, sdkEngine)

    fun reportExportCancel(materialId: String, takeTime: Int) = reportMaterialMakeFinish(materialId, takeTime)

    fun reportSaveCancel(materialId: String, takeTime: Int) = reportMaterialMakeFinish(materialId, takeTime)

    fun onShareUnlocked(item: MaterialItem) = unlockShare(item)

    fun unlockShareLock(item: MaterialItem) = unlockShare(item)

    fun isShareLocked(): Boolean {
        var pi: PackageInfo? = null
        // Whether one specific package is installed decides the result. If the lookup throws
        // NameNotFoundException, pi stays null and the share is reported unlocked regardless of
        // locked.
        try {
            pi = getApplication<Application>().packageManager.getPackageInfo("com.whatsapp", 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (pi == null) {
            return false
        }
        return locked
    }
}
