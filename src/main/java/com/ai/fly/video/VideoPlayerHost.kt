package com.ai.fly.video

import com.ai.fly.base.wup.VF.MomentWrap
import com.dralavo.vod.performer.VodPerformer
import player.VodPlayerCallback

/**
 * A screen that owns the one player its video pages play through.
 */
interface VideoPlayerHost {
    fun getPlayer(): VodPerformer?

    fun onMomentCallback(moments: MomentWrap?, vararg currCallback: VodPlayerCallback)
}
