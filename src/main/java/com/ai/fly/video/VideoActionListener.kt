/*
 * Contract for dispatching a moment's events, with optional callbacks, and for exposing an
 * optional clickable performer.
 */
package com.ai.fly.video

import com.ai.fly.base.wup.VF.MomentWrap
import com.dralavo.vod.PerformerCallback
import com.dralavo.vod.performer.ClickablePerformer

interface VideoActionListener {

    val performer: ClickablePerformer?

    /**
     * 事件分发
     */
    fun dispatchMoment(moment: MomentWrap?, vararg callback: PerformerCallback?)
}
