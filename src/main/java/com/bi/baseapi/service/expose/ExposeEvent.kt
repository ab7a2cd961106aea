package com.bi.baseapi.service.expose

import tv.athena.core.sly.SlyMessage

/**
 * A draft's export progress: 18 started, 19 failed, 20 succeeded.
 */
data class ExposeEvent(val draftId: Long, val event: Int) : SlyMessage
