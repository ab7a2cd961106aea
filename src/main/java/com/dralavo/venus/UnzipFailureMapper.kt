/*
 * Turns an unzip error into a VenusDownloadState with status 5 and progress 0.88.
 */
package com.dralavo.venus

import com.dralavo.venus.bean.VenusDownloadState

/**
 * Maps an unzip error to an error state.
 */
// 解压失败
internal class UnzipFailureMapper(
    private val zipPath: String,
    private val venusFilesDir: String,
    private val venusType: String,
    private val url: String
) : (Throwable) -> VenusDownloadState {

    /**
     * Unlike DownloadFailureMapper, the url is fixed when the mapper is built. The 0.88 value
     * places the failure past the 0.85 download share used by VenusStateMapper.
     */
    override fun invoke(throwable: Throwable): VenusDownloadState {
        return VenusDownloadState(
            zipPath,
            venusFilesDir,
            venusType,
            url,
            5,
            0.88f,
            throwable
        )
    }
}
