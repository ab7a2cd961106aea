package com.ai.fly.video.event

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * Posted when a moment's comments changed; the moment carries its new comment count.
 */
class CommentEvent(val moment: MomentWrap?)
