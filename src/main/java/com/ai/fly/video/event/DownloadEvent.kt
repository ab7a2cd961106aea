package com.ai.fly.video.event

import com.ai.fly.base.wup.VF.MomentWrap

/**
 * Posted when a moment's video was saved; the moment carries its new download count.
 */
class DownloadEvent(val moment: MomentWrap?)
