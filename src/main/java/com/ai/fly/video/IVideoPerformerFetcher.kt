package com.ai.fly.video

import com.ai.fly.base.wup.VF.MomentWrap
import com.dralavo.vod.PerformerCallback
import com.dralavo.vod.performer.ClickablePerformer
import com.dralavo.vod.ui.StandardVodView

/**
 * The screen that owns the one player its pages share: a page binds its player view and its
 * callback to it for its moment.
 */
interface IVideoPerformerFetcher : VideoActionListener {

    fun getVideoPerformer(): ClickablePerformer? = performer

    fun dispatchMoment(moment: MomentWrap?, view: StandardVodView, callback: PerformerCallback) {
        performer?.bindPlayerView(view)
        dispatchMoment(moment, *arrayOf<PerformerCallback?>(callback))
    }

    fun bindPlayListeners(moment: MomentWrap?, view: StandardVodView, callback: PerformerCallback) =
        dispatchMoment(moment, view, callback)
}
