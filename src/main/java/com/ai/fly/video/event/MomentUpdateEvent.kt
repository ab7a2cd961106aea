package com.ai.fly.video.event

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * Posted when the user asks to report a moment from its share sheet.
 */
class MomentUpdateEvent(val momentWrap: MomentWrap?)
