package com.ai.fly.video.event

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * Posted when a moment was shared; the moment carries its new share count.
 */
class MomentShareEvent(val moment: MomentWrap?)
