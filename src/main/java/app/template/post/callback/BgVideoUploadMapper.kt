/*
 * Turns a finished file upload into a background-video post for one task, keyed by taskKey in the
 * service's shared task records. The upload pair carries the uploaded items, video first and cover
 * second, which become the url and cover fields of the request along with the task md5 and cover
 * metadata. When the server returns a positive bgVideoId, the id is written into the shared record
 * reference and the service's custom template post is started with it, its outcome going to the
 * service callback. A record already at status 7 skips the request and replays its stored id, and
 * any request error reports -5 to the callback before failing the stream.
 */
package app.template.post.callback

import android.util.Pair
import app.mediastore.VideoMetadataReader
import app.template.post.api.TemplatePostApi
import app.template.post.api.response.BgVideoPostResponse
import app.template.post.callback.task.PostTaskRecord
import app.template.post.callback.task.PostTaskSource
import app.template.upload.service.bean.PostItem
import com.ai.fly.base.repository.ServerApiType
import com.dralavo.templatemaker.post.bean.BgVideoPostResult
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Acts as an RxJava flatMap function; recordRef is a holder shared with the caller, so the
 * bgVideoId written here is visible to the caller after the request.
 */
class BgVideoUploadMapper(
    private val taskKey: String,
    private val recordRef: Ref.ObjectRef<PostTaskRecord>,
    private val service: CustomTmpPostServiceImp,
    source: PostTaskSource,
    private val onProgress: Consumer<Float>
) : Function<Pair<Array<PostItem>, Float>, ObservableSource<out BgVideoPostResponse>> {

    override fun apply(uploadResult: Pair<Array<PostItem>, Float>): ObservableSource<out BgVideoPostResponse> {
        CustomTmpPostServiceImp.log(service, "postBgVideo 6")
        // A missing record is tolerated: cover info is still read for this request but is not
        // cached, and the status check below is skipped.
        val record = CustomTmpPostServiceImp.taskRecords()[taskKey]
        // 如果没读到封面信息，则实时读取，供后面上传
        var coverInfo = record?.coverInfo
        if (coverInfo == null) {
            coverInfo = VideoMetadataReader.instance.readVideoInfo(taskKey)
            record?.coverInfo = coverInfo
        }

        // In this branch the post request is never sent; the custom template post still starts,
        // and a code 0 response built from the stored id is emitted.
        if (record != null && record.status == 7) {
            // 之前已经成功了，不需要重新post
            val postResponse = BgVideoPostResponse()
            postResponse.code = 0
            postResponse.postVideoInfo = BgVideoPostResponse.PostVideoInfo(record.bgVideoId)

            val param = CustomTmpPostServiceImp.customParam(service)
            if (param != null) {
                param.bgVideoId = recordRef.element.bgVideoId
                // The subscription is not kept; errors that are not CustomTmpPostResult reach the
                // callback as CustomTmpPostResult(-1).
                service.postCustomTmp(param, CustomTmpPostServiceImp.callback(service))?.subscribe(
                    { CustomTmpPostServiceImp.callback(service)?.onPostResult(it) },
                    { CustomTmpPostServiceImp.callback(service)?.onPostResult(it as? CustomTmpPostResult ?: CustomTmpPostResult(-1)) })
            }

            return Observable.just(postResponse)
        }

        val params = HashMap<String, String>()
        // The upload array needs at least two items, or indexing throws; a null URL is sent as an
        // empty string.
        params["url"] = uploadResult.first[0].url ?: ""
        params["cover"] = uploadResult.first[1].url ?: ""
        params["md5"] = CustomTmpPostServiceImp.md5Of(service, taskKey)
        CustomTmpPostServiceImp.putCoverInfo(service, params, coverInfo)

        return service.getRetrofit(ServerApiType.PHP).create(TemplatePostApi::class.java)
            .postBgVideo(params)
            .doOnNext {
                // 缓存bgVideoId
                recordRef.element.bgVideoId = it?.postVideoInfo?.bgVideoId ?: 0
                CustomTmpPostServiceImp.log(
                    service,
                    "postBgVideo 6-1:${recordRef.element.bgVideoId}"
                )
                // A null response maps to 0, so like any non-positive id it skips template
                // synthesis while the response still continues downstream.
                recordRef.element.bgVideoId.takeIf { bgVideoId ->
                    bgVideoId > 0 // 接口正常返回bgVideoId大于0
                }?.let {
                    // 开始合成自定义模板
                    CustomTmpPostServiceImp.customParam(service)?.also { param ->
                        // 以及返回的bgVideoId构造自定义模板合成参数
                        param.bgVideoId = recordRef.element.bgVideoId
                        // 调用接口合成自定义模板
                        service.postCustomTmp(param, CustomTmpPostServiceImp.callback(service))?.subscribe(
                            { CustomTmpPostServiceImp.callback(service)?.onPostResult(it) },
                            { CustomTmpPostServiceImp.callback(service)?.onPostResult(it as? CustomTmpPostResult ?: CustomTmpPostResult(-1)) })
                    }
                }
            }
            .observeOn(Schedulers.io())
            .lastElement() // 直接取结果
            .toObservable()
            .onErrorResumeNext(Observable.defer<BgVideoPostResponse> {
                // On any error the callback first gets result -5. Then the stream ends in a
                // BgVideoPostResult(-5) error.
                CustomTmpPostServiceImp.callback(service)?.onPostResult(
                    CustomTmpPostResult(
                        -5
                    )
                )
                Observable.error<BgVideoPostResponse>(BgVideoPostResult(-5))
            })

    }

}
