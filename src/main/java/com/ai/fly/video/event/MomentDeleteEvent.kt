package com.ai.fly.video.event

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * Posted on the event bus when the user asks to delete a moment; only a confirmed request deletes.
 */
class MomentDeleteEvent(val confirm: Boolean, val momentWrap: MomentWrap?)
