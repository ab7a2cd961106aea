package com.dralavo.venus

import com.dralavo.venus.bean.VenusLoadError

/**
 * Hears of the loading of the venus models it names, one model type at a time.
 */
interface VenusLoadListener {
    fun validModelTypeList(): Array<String>

    fun onSingleVenusLoading(modelType: String, progress: Float)

    fun onSingleVenusSuccess(modelType: String, modelFiles: Array<String>)

    fun onSingleVenusFail(modelType: String, tr: Throwable, error: VenusLoadError?)
}
