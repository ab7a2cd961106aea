/*
 * Loads online gallery categories through the OnlineGalleryInternal service looked up from Axis
 * and publishes them to observers through cateResult. loadCates hands the category call to
 * newCall, and its callback goes to handleCateResult, which logs any error and then stores the
 * result. selectedImage is an independent holder for the currently chosen image.
 */
package com.dralavo.onlinegallery

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.dralavo.arch.repository.FetchResult2
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.log.Logger2
import com.dralavo.onlinegallery.bean.OnlineImage
import com.dralavo.onlinegallery.bean.OnlineImageCateResponse

import tv.athena.core.axis.Axis

/**
 * desc   : 在线图库
 */

class OnlineGalleryViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * The !! makes construction throw if Axis has no OnlineGalleryInternal registered.
     */
    private val galleryInternal: OnlineGalleryInternal = Axis.getService(OnlineGalleryInternal::class.java)!!

    val cateResult = MutableLiveData<FetchResult2<OnlineImageCateResponse>>()
    val selectedImage = MutableLiveData<OnlineImage?>()

    //region 图库
    fun loadCates(){
        newCall(galleryInternal.getGalleryCate()) {
            handleCateResult(it)
        }
    }
    companion object {
        private const val TAG = "OnlineGalleryViewModel"
        private fun OnlineGalleryViewModel.handleCateResult(result: CallResult<FetchResult2<OnlineImageCateResponse>>?) {
            // A null callback result is dropped, leaving the previous cateResult value unchanged.
            result ?: return
            // A call-level error is checked before a response-level error, so only one of them is
            // logged.
            if (result.error != null) {
                Logger2.d(TAG, result.error!!)
            } else if (result.data?.error != null) {
                Logger2.d(TAG, result.data!!.error!!)
            }
            // The data is published even after an error, so observers also see failures; setting
            // value rather than posting requires the main thread.
            cateResult.value = result.data
        }
    }
    //endregion 图库

}
