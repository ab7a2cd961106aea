package com.bi.baseapi.service.expose

/**
 * Exports a draft's video; its progress comes as ExposeEvent messages.
 */
interface IExposeService {
    fun startExpose(owner: String, draftId: Long, withWatermark: Boolean)
}
