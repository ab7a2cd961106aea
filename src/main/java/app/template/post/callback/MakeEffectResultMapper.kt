/*
 * Converts the make-effect server response into the result handed back to the caller. A
 * non-negative code gives status 1 and builds a moment for the current user from the uploaded
 * URLs, md5 and cover size, which is also posted on the default EventBus; a negative code gives
 * status -11 and no moment.
 */
package app.template.post.callback

import android.util.Pair
import app.base.moment.MomentHolder
import app.mediastore.SavedCoverInfo
import app.template.post.api.response.MakeEffectResponse
import app.template.upload.service.bean.PostItem
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.base.wup.VF.VideoBase
import com.ai.fly.login.LoginService
import com.dralavo.templatemaker.post.bean.CustomTmpPostResult
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus
import tv.athena.core.axis.Axis

class MakeEffectResultMapper(
    private val uploadResult: Pair<Array<PostItem>, Float>,
    private val coverInfo: SavedCoverInfo?,
    private val md5: String
) : Function<MakeEffectResponse, CustomTmpPostResult>{

    override fun apply(postEffectMakeRsp: MakeEffectResponse): CustomTmpPostResult {
        // For example code 0 yields status 1 and a moment, while code -3 yields status -11, a null
        // wrap, and nothing posted.
        val status = if (postEffectMakeRsp.code >= 0) 1 else -11
        var momentWrap: MomentWrap? = null
        if (postEffectMakeRsp.code >= 0) {
            momentWrap = MomentWrap()
            momentWrap.iWrapType = 0
            momentWrap.lMomId = postEffectMakeRsp.makeEffectInfo?.momId ?: 0
            // Without a login service the uid falls back to 0; a missing momId also becomes 0.
            momentWrap.lUid = Axis.getService(LoginService::class.java)?.uid ?: 0

            val videoBase = VideoBase()
            videoBase.sVideoUrl = uploadResult.first[0].url
            videoBase.sCoverUrl = uploadResult.first[1].url
            videoBase.iWidth = coverInfo?.width ?: 0
            videoBase.iHeight = coverInfo?.height ?: 0
            videoBase.sMD5 = md5
            videoBase.lSize = coverInfo?.size ?: 0
            momentWrap.tVideo = videoBase

            MomentHolder(momentWrap).let {
                EventBus.getDefault().post(it)
            }
        }
        val result = CustomTmpPostResult(
            status = status,
            code = postEffectMakeRsp.code,
            msg = postEffectMakeRsp.msg,
            wrap = momentWrap
        )
        return result
    }

}
