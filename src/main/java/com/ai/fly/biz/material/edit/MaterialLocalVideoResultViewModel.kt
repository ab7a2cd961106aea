/*
 * Turns a watermark service's progress, success and failure callbacks into ViewState events on
 * shareInsStatus for a local-video result page. The service is assigned from outside, and when the
 * ViewModel is cleared it cancels that service and detaches the listener.
 */
package com.ai.fly.biz.material.edit

import android.app.Application
import com.ai.fly.R
import com.ai.fly.common.mvvm.SingleLiveEvent
import com.ai.fly.common.mvvm.ViewState
import com.bi.baseapi.service.watermark.IVideoWatermarkService
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import java.io.File

class MaterialLocalVideoResultViewModel(val mApplication: Application) : BaseAndroidViewModel(mApplication) {
    val shareInsStatus = SingleLiveEvent<ViewState>()

    init {
        SingleLiveEvent<ViewState>()
    }

    val watermarkListener = object : IVideoWatermarkService.Listener {
        override fun onProgress(progress: Int) {
            // The progress value is ignored and each callback posts the same loading state;
            // postValue lets these callbacks arrive off the main thread.
            shareInsStatus.postValue(ViewState(1, mApplication.getString(R.string.str_loading)))
        }

        override fun onSuccess(file: File) {
            // Uses an identity comparison, so only the exact File object the service holds as its
            // marked video counts, and an equal path in another File instance is ignored.
            if (watermarkService != null && watermarkService!!.insMarkedVideoFile === file) {
                shareInsStatus.postValue(ViewState.done(file.absolutePath))
            }
        }

        override fun onError(t: Throwable) {
            shareInsStatus.postValue(ViewState.fail(mApplication.getString(R.string.share_error)))
        }

    }

    var watermarkService: IVideoWatermarkService? = null

    fun cancelWatermarkService() {
        watermarkService?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        cancelWatermarkService()
        watermarkService?.removeListener(watermarkListener)
    }
}
