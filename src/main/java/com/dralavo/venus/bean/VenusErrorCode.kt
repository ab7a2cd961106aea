package com.dralavo.venus.bean

/**
 * The codes of a [VenusLoadError].
 */
object VenusErrorCode {
    /** The model files could not be fetched (the code VenusResourceService fails its waiting models with). */
    const val ERROR_DOWNLOAD = -1
}
