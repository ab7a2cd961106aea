package com.ai.fly.video.event

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * Posted on the event bus when the user confirms deleting a moment. The flag tells a local video:
 * the look screen deletes it, and the preview screen, which deletes server moments, leaves it.
 */
class MomentDeleteEvent(val confirm: Boolean, val momentWrap: MomentWrap?) {
    val handled: Boolean
        get() = confirm
}
