/*
 * Maps a saved cover path to an upload of the result video, the cover and the material file,
 * emitting pairs of upload items and overall progress.
 */
package com.ai.material.pro.post

import android.util.Pair
import app.klog.api.KLog
import com.ai.material.pro.bean.ProMaterialPostParam
import base.lib.upload.core.bean.PostItem
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class UploadProEditMaterialMapper(
    val service: ProEditPostServiceImp,
    val postParam: ProMaterialPostParam,
    val progressListener: Consumer<Float>
) : Function<String, ObservableSource<out Pair<Array<PostItem?>, Float>>> {
    override fun apply(savedCoverPath: String): ObservableSource<out Pair<Array<PostItem?>, Float>> {
        KLog.i(service.TAG, "[高级编辑]上传视频 封面 skyMedia Res文件")
        // The video and material paths must be non-null here, or the `!!` throws.
        val uploadObservable = service.uploadResFiles(
            postParam.effectResultVideoPath!!,
            savedCoverPath,
            postParam.proMaterialLocalPath!!
        )
        // The upload runs on io and each emission goes to the progress consumer on the main
        // thread; only the last element continues, and any error is replaced by the fallback
        // instead of propagating.
        return uploadObservable!!.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnNext(ProEditUploadProgressConsumer(this))
            .observeOn(Schedulers.io())
            .lastElement().m().onErrorReturn(
                ProEditUploadErrorFallback
            )
    }
}
