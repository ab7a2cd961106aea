/*
 * Unpacks a downloaded zip into a target folder as a cancellable observable that reports
 * VenusProgress records to one subscriber. All work runs synchronously inside subscribe. It
 * optionally empties the folder, then checks the cancel flag and emits status 4. It then unzips,
 * and either emits status 6 and completes or reports the failure through onError.
 */
package com.dralavo.venus.unzip

import com.dralavo.arch.observable.CancellableObservable
import com.dralavo.arch.observable.CancellableObservable.ObservableCallback
import com.template.util.FileUtil
import com.dralavo.storage.downloader.RequestException
import com.dralavo.venus.bean.VenusProgress
import java.io.File

/**
 * 解压 task
 */
class UnzipTask(
        val zipFilePath: String,
        val venusFileDir: String,
        val venusType: String,
        val url: String,
        var progress: Float = 0.0f,
        val clearExisting: Boolean = true
) : CancellableObservable<VenusProgress> {

    private var observer: ObservableCallback<VenusProgress>? = null

    /**
     * Set by cancel, possibly from another thread, and read once in subscribe after clearing;
     * cancelling after that check does not stop an unzip already under way.
     */
    @Volatile
    private var _canceled = false
    val canceled: Boolean
        get() = _canceled

    override fun subscribe(observer: ObservableCallback<VenusProgress>?) {
        this.observer = observer

        // Clearing keeps any entry whose path contains .nomedia, and deletes a plain file sitting
        // at the folder path. Any exception here is ignored, and unzipping still goes ahead.
        if (clearExisting) {
            try {
                val byDir = File(venusFileDir)
                if (byDir.exists()) {
                    if (byDir.isDirectory) {
                        byDir.listFiles()?.forEach {
                            if (!it.absolutePath.contains(".nomedia")) {
                                FileUtil.deleteFile(it)
                            }
                        }
                    } else {
                        byDir.delete()
                    }
                }
            } catch (e: Exception) {

            }
        }

        if (canceled) {
            this.observer?.onError(RequestException(-10006, "Canceled"))
            return
        }

        // status 4 while unzipping, 6 once finished
        this.observer?.onNext(VenusProgress(zipFilePath, venusFileDir, venusType, url, 4, progress))

        try {
            VenusUnzipper.unzip(zipFilePath, venusFileDir)
            // Progress jumps straight to 1 once the whole unzip returns, so no values in between
            // are ever emitted.
            progress = 1f
            this.observer?.onNext(VenusProgress(zipFilePath, venusFileDir, venusType, url, 6, progress))
            this.observer?.onComplete()
        } catch (all: Exception) {
            this.observer?.onError(RequestException.transformException(all))
        }
    }

    override fun cancel() {
        _canceled = true
    }
}
