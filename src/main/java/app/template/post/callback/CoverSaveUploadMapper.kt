/*
 * Uploads the task's files together with a saved cover, then registers the result as a user-made
 * effect on the server. Upload progress is forwarded to the callback on the main thread, and only
 * the final upload pair is kept; an upload error becomes a value through ErrorMapper rather than
 * ending the stream. That pair's video and cover URLs, the task md5, freshly read cover metadata
 * and the config, min_version and bg_vid from param form the postUserMakeEffect request, whose
 * last response MakeEffectResultMapper turns into a CustomTmpPostResult.
 */
package app.template.post.callback

import app.mediastore.VideoMetadataReader
import app.template.post.api.TemplatePostApi
import com.ai.fly.base.repository.ServerApiType
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class CoverSaveUploadMapper(
    private val taskKey: String,
    private val service: CustomTmpPostServiceImp,
    private val callback: PostCallback?,
    private val param: CustomTmpPostParam
) : Function<String, ObservableSource<out CustomTmpPostResult>> {
    override fun apply(savedCoverPath: String): ObservableSource<out CustomTmpPostResult> {
        return CustomTmpPostServiceImp.uploadFiles(
            service,
            taskKey,
            savedCoverPath
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                CustomTmpPostServiceImp.log(
                    service,
                    "postBgVideo 9:" + it.second
                )
                // Each emission's second value is the progress, so the callback may be called many
                // times before the request starts.
                callback?.onUploadProgress(it.second)
            }
            .observeOn(Schedulers.io())
            .lastElement()
            .toObservable()
            .onErrorReturn(ErrorMapper)
            .flatMap { uploadResult ->
                CustomTmpPostServiceImp.log(
                    service,
                    "postBgVideo 10"
                )
                val params = HashMap<String, String>()
                val md5 = CustomTmpPostServiceImp.md5Of(service, taskKey)
                params["md5"] = md5
                params["config"] = param.config ?: ""
                params["min_version"] = param.minVersion.toString()
                params["bg_vid"] = param.bgVideoId.toString()
                // Index 0 must hold the video and index 1 the cover, the same order
                // MakeEffectResultMapper reads.
                params["url"] = uploadResult.first[0].url ?: ""
                params["cover"] = uploadResult.first[1].url ?: ""
                // Cover info is read again here rather than taken from the task record, and the
                // same object is passed on to build the moment.
                val coverInfo = VideoMetadataReader.instance.readVideoInfo(taskKey)
                CustomTmpPostServiceImp.putCoverInfo(
                    service,
                    params,
                    coverInfo
                )

                service.getRetrofit(ServerApiType.PHP)
                    .create(TemplatePostApi::class.java)
                    .postUserMakeEffect(params)
                    .doOnNext {
                        CustomTmpPostServiceImp.log(
                            service,
                            "postBgVideo 11"
                        )
                        // The service's upload callback is cleared once a response arrives; an
                        // error from this request skips this step.
                        CustomTmpPostServiceImp.setUploadCallback(
                            service,
                            null
                        )
                    }
                    .lastElement()
                    .toObservable()
                    .map(
                        MakeEffectResultMapper(
                            uploadResult = uploadResult,
                            coverInfo = coverInfo,
                            md5 = md5
                        )
                    )
            }
    }
}
