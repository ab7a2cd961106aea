package com.bi.baseapi.service.protocol

import tv.athena.core.sly.SlyMessage

/**
 * 协议服务状态变化事件
 */
data class ServiceStatusChangedEvent(
        @IProtocolService.Status
        val preStatus: Int,
        @IProtocolService.Status
        val curStatus: Int
): SlyMessage
