/*
 * Starts a material upload through the registered ProEditPostService and publishes its outcome in
 * materialUploadResult. It keeps the call's Cancelable so cancelPost can stop the running upload.
 */
package com.ai.material.pro.post

import android.app.Application
import androidx.lifecycle.MutableLiveData
import callback.ValueReceiver
import com.ai.material.pro.bean.ProMaterialPostParam
import com.ai.material.pro.post.bean.ProMaterialUploadResult
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.Cancelable
import com.dralavo.arch.viewmodel.ViewModelResult
import tv.athena.core.axis.Axis

class ProEditPostViewModel(application: Application) : BaseAndroidViewModel(application) {
    // 上传素材结果
    val materialUploadResult: MutableLiveData<ProMaterialUploadResult?> =
        MutableLiveData<ProMaterialUploadResult?>()

    private var postCancelable: Cancelable? = null

    /**
     * Does nothing if no upload was started or it was already canceled.
     */
    fun cancelPost() {
        if (postCancelable != null && !postCancelable!!.isCanceled()) {
            postCancelable!!.cancel()
        }
    }

    /**
     * If the service is not registered or returns no source, nothing starts and the LiveData keeps
     * its old value.
     */
    fun uploadProEditMaterial(postParam: ProMaterialPostParam, progressListener: ValueReceiver<Float>?) {
        val postService = Axis.getService(ProEditPostService::class.java)
        if (postService != null) {
            val postSource = postService.uploadProEditMaterial(postParam, progressListener)
            if (postSource != null) {
                // A new call replaces the stored Cancelable, so cancelPost only reaches the latest
                // upload. A null callback result posts null.
                postCancelable = newCall(postSource) { result: ViewModelResult<ProMaterialUploadResult?>? ->
                    materialUploadResult.value =
                        if (result == null) null else result.value
                }
            }
        }
    }
}
