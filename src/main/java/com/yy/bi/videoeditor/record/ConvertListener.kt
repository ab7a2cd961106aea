package com.yy.bi.videoeditor.record

/** The end of EffectRecordModel.convertToGif. */
interface ConvertListener {
    fun onSuccess()

    fun onError(errorCode: Int, errorMessage: String)
}
