package com.ai.fly.video.preview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired fields of [VideoPreviewActivity]; ARouter looks this class up by its name.
 */
class `VideoPreviewActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoPreviewActivity
        // The current momentId is the fallback, so without a "videoId" extra the value read from
        // key_moment_id stays.
        substitute.momentId = substitute.intent.getLongExtra("videoId", substitute.momentId)
    }
}
